/*
 * Full-screen guide popup for setting up a charge animation. Tapping the ivCharge image records a
 * tracking event, sets closeState to 1, calls onConfirm and dismisses. Tapping the rest of the
 * content only dismisses, leaving closeState at 0. onShow records one event, and onDismiss records
 * another only when closeState is not 1, then passes closeState to onClose on every dismiss.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker2
import unnamed.StringDecoder

class GuideSetChargeAnimDialog(context: Context, var callback: ChargeAnimCallback? = null) : BaseFullScreenPopupView(context) {

    var mContext: Context = context
    /**
     * Starts at 0 and becomes 1 only in the ivCharge click handler; onDismiss reads it both to
     * decide whether to send its event and to tell onClose how the popup closed.
     */
    var closeState = 0

    interface ChargeAnimCallback {
        fun onClose(closeState: Int)
        fun onConfirm()
    }

    /**
     * 获取当前页布局
     */
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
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
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Must be set before dismiss, because onDismiss reads it; if set after, a confirm
            // would also send the not-confirmed event and onClose would receive 0.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (closeState != 1) {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // Runs on every dismiss, so a confirmed close calls onConfirm first and then onClose(1).
        callback?.onClose(closeState)
    }

}
