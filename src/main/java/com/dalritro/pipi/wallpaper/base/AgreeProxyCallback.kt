/*
 * Acts on an integer result from the agreement prompt. Only a result of 1 ticks the shared
 * checkbox and then starts payment by sign type.
 */
package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import kotlin.jvm.internal.Ref
import unnamed.VipPayPresenter

/**
 * 协议勾选回调
 * 仅在结果为 1 时自动勾选协议框并发起支付
 */
class AgreeProxyCallback(
    private val cbAgree: Ref.ObjectRef<CheckBox>,
    private val payArg: VipPayPresenter
) : Function1<Int, Unit> {

    override fun invoke(t: Int) {
        if (t == 1) {
            // The holder's element must be set before a result of 1 arrives, or !! throws.
            cbAgree.element!!.isChecked = true
            PayManager.payBySignTypeFor(payArg)
        }
    }
}
