/*
 * Handles the two outcomes of the pay-failed detain dialog. Keep paying logs, tracks an event with
 * the product's display name and restarts payment by sign type. Close reports 1 through onResult.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker2
import unnamed.PayFailedDetainCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter

/**
 * 支付失败挽留弹窗回调
 */
class PayFailedDetainHandler(
    private val payPresenter: VipPayPresenter,
    private val onResult: (Int) -> Unit
) : PayFailedDetainCallback {

    override fun onKeepPaying() {
        Tag.log(StringDecoder.decode(""))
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
        // 继续支付
        PayManager.payBySignTypeFor(payPresenter)
    }

    /**
     * Only closing reports a result. The keep-paying path sends nothing to onResult here.
     */
    override fun close() {
        // 关闭弹窗时回传 1
        onResult(1)
    }
}
