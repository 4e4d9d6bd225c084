/*
 * Shows a bottom popup that asks the user to confirm uploading a QR-code wallpaper, and runs the
 * caller's upload callback only after the popup has closed. The companion show method builds and
 * displays the popup through DialogFactory. initView binds the upload and cancel buttons of the
 * layout given by getImplLayoutId. It reports one event when the view is set up and one on each
 * button click, and every event carries the wallpaper id as contentId.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.StringDecoder

/**
 * 二维码上传确认弹框
 *
 * @param qrCodeBean 二维码壁纸数据
 * @param onUploadClick 上传点击回调
 */
class QRCodeWpUploadDialog(
    context: Context,
    private val qrCodeBean: QRCodeWpBean,
    private val onUploadClick: () -> Unit
) : BaseBottomPopupView(context) {

    companion object {
        /**
         * Entry point for callers: wraps a new dialog in a DialogFactory popup and shows it at
         * once.
         */
        fun show(context: Context, qrCodeBean: QRCodeWpBean, onUploadClick: () -> Unit) {
            DialogFactory.DialogBuilder(context)
                .createPopup(QRCodeWpUploadDialog(context, qrCodeBean, onUploadClick))
                .show()
        }
    }

    public override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_wp_upload

    public override fun initView() {
        // Reports the dialog being shown, once, while its view is set up.
        reportEvent("", StringDecoder.decode(""))

        DialogQrCodeWpUploadBinding.bind(popupImplView).apply {
            btnUpload.setOnClickListener {
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                // The callback runs in dismissWith's completion block, so upload work starts only
                // after the popup is gone.
                dismissWith {
                    // 调用上传回调
                    onUploadClick.invoke()
                }
            }
            btnCancel.setOnClickListener {
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                // Cancel closes the dialog without invoking onUploadClick.
                dismiss()
            }
        }
    }

    /**
     * 上报事件
     */
    private fun reportEvent(eventId: String, page: String) {
        // Every event from this dialog is tagged with the wallpaper's id, converted to text.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), eventId, page,
                contentId = qrCodeBean.id.toString()
            )
        )
    }
}
