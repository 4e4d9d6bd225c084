/*
 * On a result of 1, shows a non-cancelable subscription rule dialog on the presenter's activity.
 * That dialog is given SubscriptionRuleAgreedCallback, so its own result of 1 starts payment. Any
 * other result shows nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.Consumer2
import unnamed.DialogFactory
import unnamed.VipPayPresenter

/**
 * 订阅规则回调：结果为 1 时弹出订阅规则弹窗
 */
class SubscriptionRuleCallback(
    private val payPresenter: VipPayPresenter
) : Consumer2<Int> {

    override fun call(t: Int) {
        if (t == 1) {
            val dialog = SubscriptionRuleDialog(
                payPresenter,
                SubscriptionRuleAgreedCallback(payPresenter)
            )
            DialogFactory.DialogBuilder(payPresenter.activity)
                .setCancelable(false)
                .setDialog(dialog)
                .show()
        }
    }
}
