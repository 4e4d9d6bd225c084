/*
 * Hint popup with a close icon and a confirm text. Close only dismisses; confirm dismisses and
 * then notifies the listener. setConfirmListener returns the dialog so it can be chained before
 * showing.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 首次设置壁纸提示弹窗
 */
class FirstSetWallpaperDialog(mContext: Context) :
    BaseCenterPopupView(mContext) {

    var clickListener: ConfirmListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            // Runs after dismiss(). With no listener set, confirm behaves exactly like close.
            clickListener?.onConfirm()
        }
    }

    fun setConfirmListener(confirmListener: ConfirmListener): FirstSetWallpaperDialog {
        clickListener = confirmListener
        return this
    }

    interface ConfirmListener{
        fun onConfirm()
    }
}
