/*
 * A centered confirm/cancel popup that is created only through the companion show, which wraps a
 * new instance in a DialogFactory builder. The confirm button sets succ before dismissing, so
 * onDismiss calls onConfirm. The cancel button, or any other way of closing the popup, leaves succ
 * false and leads to onCancel. Because the outcome is chosen in onDismiss, each dismissal runs one
 * Callback method.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogFactory

class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: Callback
) : BaseCenterPopupView(context) {

    companion object {
        fun show(context: Context, title: String, info: String, callback: Callback) {
            DialogFactory.DialogBuilder(context).setContent(
                RequestPermissionDialog(context, title, info, callback)
            ).show()
        }
    }

    // True when the dialog was closed with the confirm button
    private var succ: Boolean = false


    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()

        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            // This must be set before dismiss, because onDismiss reads it to pick onConfirm.
            succ = true
            dismiss()
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    override fun onDismiss() {
        super.onDismiss()
        if (succ) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    override fun getMaxWidth(): Int {
        // The width is the screen width less 64dp, for example 1080px minus 192px at density 3.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

}
