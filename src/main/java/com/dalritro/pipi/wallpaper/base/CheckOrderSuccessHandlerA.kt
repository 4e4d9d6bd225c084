/*
 * When invoked, reports success with 0 to the callback, and does nothing if the callback is null.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PayCallback2

/**
 * 查单成功回调
 */
class CheckOrderSuccessHandlerA(
    private val commonCallBack: PayCallback2<Int, Int>?
) : Function0<Unit> {

    override fun invoke() {
        commonCallBack?.onSuccess(0)
    }
}
