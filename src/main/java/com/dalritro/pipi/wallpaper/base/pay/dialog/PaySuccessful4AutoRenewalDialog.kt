/*
 * Shows a centered dialog after a successful payment that sets up auto-renewal, with free-day text
 * drawn from the presenter's product. The confirm and close buttons each log a tracking event and
 * dismiss. onDismiss then always calls the callback's close, so every way of leaving the dialog
 * reports the same way. An exposure event with the product's goods name is logged each time the
 * dialog is shown.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.PaySuccessCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter

/**
 * 支付成功开启自动续订弹框
 */
class PaySuccessful4AutoRenewalDialog(
    var payArg: VipPayPresenter, var callback: PaySuccessCallback
) : BaseCenterPopupView(payArg.activity) {

    override fun onCreate() {
        super.onCreate()
        val freeDay = payArg.product.freeDay
        // With zero or negative free days, tvInfo keeps whatever text the layout gives it.
        if (freeDay > 0) {
            val str = StringDecoder.decode("") + freeDay +
                StringDecoder.decode("")
            findViewById<TextView>(R.id.tvInfo).text = str
        }

        // Confirm and close differ only in the tracking event they log; neither calls the callback
        // directly, which is left to onDismiss.
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
            )
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    override fun onShow() {
        super.onShow()
        // A missing goods name is sent as an empty string.
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode(""), goodsName = payArg.product.showGoodsName ?: "")
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, including those from the two buttons set up in onCreate.
        callback.close()
    }
}
