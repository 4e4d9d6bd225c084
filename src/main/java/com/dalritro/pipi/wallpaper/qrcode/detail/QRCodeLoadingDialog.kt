/*
 * Supplies a loading popup for the QR code screens through a companion factory; the dialog class
 * itself adds nothing beyond its base popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogFactory

class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {
    companion object LoadingViewFactory {
        fun createLoadingView(context: Context): LoadingPopupView {
            // Shows the popup before returning it, so callers only need to keep the result to
            // dismiss it.
            return DialogFactory.DialogBuilder(context)
                .asLoading("", R.layout.dialog_qr_code_loading)
                .apply { show() }
        }
    }
}
