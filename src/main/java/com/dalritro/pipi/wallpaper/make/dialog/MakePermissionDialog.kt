/*
 * Shows a centred popup asking for a permission before charging or video making. In reject mode,
 * it builds styled detail text with one coloured range. Each button first dismisses the popup and
 * then reports to the optional callback.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_make_permission.view.*
import unnamed.StringDecoder

/**
 * Charging/视频制作权限弹窗
 */
class MakePermissionDialog(
    val activity: Activity,
    val dialogType: PermissionDialogType,
    val callback: PermissionDialogCallback?
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_permission
    }

    override fun setupViews() {
        super.setupViews()
        if (dialogType == PermissionDialogType.reject) {
            makePermissionDetails.text = SpannableStringBuilder(StringDecoder.decode("")).apply {
                // This colours the characters at indexes 2 to 4, because the end index 5 is
                // exclusive. The decoded text must have at least 5 characters, or setSpan throws.
                setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), 2, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        makePermissionSure.setOnClickListener {
            dismiss()
            // The popup is dismissed even when the callback is null.
            callback?.onConfirm()
        }
        makePermissionClose.setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    /**
     * A single click on either button calls exactly one of these methods.
     */
    interface PermissionDialogCallback {
        fun onConfirm()

        fun close()
    }

}
