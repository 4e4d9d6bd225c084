/*
 * On confirmation, records a tracking event tagged with the product's display name. It then marks
 * the current product as a second payment attempt and retries payment through PayManager.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker2
import unnamed.PayConfirmCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter

/**
 * 支付确认弹窗回调
 */
class PayConfirmHandler(
    private val payPresenter: VipPayPresenter
) : PayConfirmCallback {

    override fun onConfirm() {
        // A null showGoodsName is sent as an empty string so the event still carries a value.
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payPresenter.product.showGoodsName ?: ""
            )
        )
        Tag.log(StringDecoder.decode(""))
        // The flag is set before retryPayFor runs, so it is already on the product that the retry
        // is given.
        payPresenter.product.isPay4Second = true
        PayManager.retryPayFor(payPresenter)
    }
}
