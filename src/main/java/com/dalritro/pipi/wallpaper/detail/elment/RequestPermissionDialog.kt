/*
 * Shows a centered popup about a needed permission. The left button just dismisses it. The right
 * button starts a settings activity for this app's package in a new task and then dismisses.
 * withDialogCallBack stores a callback and returns the dialog so calls can be chained.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ResultCallback5
import unnamed.StringDecoder

//申请权限的系统提在对话框
class RequestPermissionDialog(var myContext: Context) : BaseCenterPopupView(myContext) {

    var dialogCallBack: ResultCallback5<String>? = null
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    fun withDialogCallBack(w: ResultCallback5<String>?): RequestPermissionDialog {
        dialogCallBack = w
        return this
    }

    override fun onCreate() {
        super.onCreate()
        popupContentView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        popupContentView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // Opens the system settings page for this app
            val intent = Intent()
            // Starting an activity from a non-Activity Context without FLAG_ACTIVITY_NEW_TASK
            // throws, and myContext may be such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // GINGERBREAD is API 9 and FROYO is API 8, so every SDK level takes one of these
            // branches. Newer levels put the package in the intent's data URI. Older levels target
            // an explicit component and pass the package as an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = StringDecoder.decode("")
                val uri = Uri.fromParts(StringDecoder.decode(""), myContext.packageName, null)
                intent.data = uri
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.action = StringDecoder.decode("")
                intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""))
                intent.putExtra(StringDecoder.decode(""), myContext.packageName)
            }

            // If startActivity throws, the exception escapes before dismiss(), so the popup stays
            // shown.
            myContext.startActivity(intent)
            dismiss()
        }
    }
}
