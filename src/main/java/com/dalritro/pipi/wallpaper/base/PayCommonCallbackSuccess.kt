/*
 * A zero-argument function object that, when invoked, reports onSuccess(0) to whatever callback
 * the shared holder contains at that moment, doing nothing if it is null.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.PayCallback2

class PayCommonCallbackSuccess(private val commonCallBack: Ref.ObjectRef<PayCallback2<Int, Int>?>) :
    () -> Unit {
    override fun invoke() {
        commonCallBack.element?.onSuccess(0)
    }
}
