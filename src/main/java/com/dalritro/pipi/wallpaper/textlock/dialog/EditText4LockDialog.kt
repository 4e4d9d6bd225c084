/*
 * A bottom popup that collects one line of text for the lock screen and hands it to a callback.
 * Tapping the action view and pressing Done on the keyboard both go through submit. That method
 * trims the field, shows a short toast and stays open when the result is empty; otherwise it
 * passes the text to callBack and dismisses.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringDecoder

/**
 * 锁屏文字输入弹窗
 *
 */
class EditText4LockDialog(context: Context, callBack: (String) -> Unit) : BottomPopupView(context) {
    var callBack: (String) -> Unit = callBack



    override fun onCreate() {

        super.onCreate()

        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener { submit() }
        findViewById<EditText>(R.id.edtLockDialog)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only IME_ACTION_DONE is consumed, and any other editor action returns false
                    // so the default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submit()
                        return true
                    }
                    return false
                }
            })
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_edittext_for_lock

    private fun submit() {
        // Because of trim, whitespace-only input such as "   " becomes "" and is rejected like an
        // empty field.
        val text = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        callBack.invoke(text)
        // Dismissal comes after the callback, so the popup closes only on a non-empty submission.
        dismiss()
    }
}
