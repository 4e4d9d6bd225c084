/*
 * A centered popup for renaming an app entry. It pre-fills the current name and puts the cursor at
 * its end. Cancel and close only dismiss it. Confirm checks the edited text and, if valid, hands
 * it back through the callback and closes; otherwise it shows a toast and stays open.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * layoutPosition is not used here except to pass it back unchanged to onAppNameChanged.
 */
class EditAppNameDialog(val activity: Activity, val layoutPosition: Int, val appName: String, val callback: AppNameCallback) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        val editAppNameEditText = findViewById<EditText>(R.id.editAppNameEditText)
        editAppNameEditText.setText(appName)
        // Places the cursor after the pre-filled name rather than at the start.
        editAppNameEditText.setSelection(editAppNameEditText.text.toString().length)

        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener {
            saveAppName()
        }
    }

    /**
     * Empty text is rejected, as is text of 10 or more characters. For example, 9 characters pass
     * and 10 do not.
     */
    private fun saveAppName() {
        val editAppNameEditText = findViewById<EditText>(R.id.editAppNameEditText)
        val name = editAppNameEditText.text.toString()
        if (!TextUtils.isEmpty(name)) {
            if (name.length >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // The callback runs before dismiss, while the dialog is still showing.
            callback.onAppNameChanged(layoutPosition, name)
            dismiss()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    interface AppNameCallback {
        fun onAppNameChanged(position: Int, name: String)
    }

}
