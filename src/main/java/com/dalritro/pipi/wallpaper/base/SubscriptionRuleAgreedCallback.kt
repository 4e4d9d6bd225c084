/*
 * Starts payment by sign type for the presenter only when the subscription rule dialog reports 1.
 * Other results do nothing.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Consumer2
import unnamed.VipPayPresenter

/**
 * 订阅规则弹窗的回调：结果为 1 时发起支付
 */
class SubscriptionRuleAgreedCallback(
    private val payPresenter: VipPayPresenter
) : Consumer2<Int> {

    override fun call(t: Int) {
        if (t == 1) {
            PayManager.payBySignTypeFor(payPresenter)
        }
    }
}
