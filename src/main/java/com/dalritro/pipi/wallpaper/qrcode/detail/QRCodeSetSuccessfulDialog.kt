/*
 * Shows a centered popup confirming that a QR code was set, logging a tracking event when it is
 * created and another when either of its two buttons is tapped. Every event carries qrCodeBeanId
 * as its content id, and both buttons close the popup after logging.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker
import unnamed.StringDecoder

class QRCodeSetSuccessfulDialog(
    context: Context,
    private val qrCodeBeanId: String = ""
) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                contentId = qrCodeBeanId,
                source = StringDecoder.decode("")
            )
        )
        // Binds to popupImplView, the content view built from the layout that getImplLayoutId
        // returns, to reach the close and confirm buttons.
        val binding = DialogQrCodeSetSuccessfulBinding.bind(popupImplView)
        binding.close.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    contentId = qrCodeBeanId,
                    source = StringDecoder.decode("")
                )
            )
            // Close and confirm differ only in the event they track, and both end by dismissing
            // the popup.
            dismiss()
        }
        binding.confirm.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    contentId = qrCodeBeanId,
                    source = StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_qr_code_set_successful
}
