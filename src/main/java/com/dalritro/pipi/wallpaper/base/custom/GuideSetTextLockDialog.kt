/*
 * Full-screen guide popup for setting a text lock, following the same close flow as the charge
 * dialog but without tracking. Tapping ivCharge sets closeState to 1, calls onConfirm and
 * dismisses. A background tap dismisses with closeState 0.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetTextLockDialog(context: Context, var callback: TextLockCallback? = null) : BaseFullScreenPopupView(context) {

    var mContext: Context = context
    var closeState = 0

    interface TextLockCallback {
        fun onClose(closeState: Int)
        fun onConfirm()
    }

    /**
     * 获取当前页布局
     */
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    /**
     * 创建页面时调用
     */
    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // Set before dismiss so that onDismiss hands 1 to onClose, after onConfirm has already
            // run.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Called on every dismiss, with 0 for any close other than the image tap.
        callback?.onClose(closeState)
    }

}
