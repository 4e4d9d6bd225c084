/*
 * Handles the JSON response of an order-status check. When the parsed CheckOrderBean reports
 * checkStatus true, it shows one of two PayManager success dialogs, each handed a lambda that
 * reports onSuccess(0) to the optional callback, and then refreshes user info and clears
 * PayManager's buy callback and pay flag. A failed request or a false status reports onFail(0). A
 * null response, or a field that Gson can't turn into a bean, ends with no callback at all.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.AppSettings
import unnamed.HttpCallbacks
import unnamed.PayCallback2
import unnamed.StringDecoder
import unnamed.VipPayPresenter

/**
 * ref is a shared holder, so the presenter is read from ref.element when a dialog is shown rather
 * than when this object is built.
 */
class CheckOrder4AliCallback(
    private val bean: VipProductBean,
    private val ref: Ref.ObjectRef<VipPayPresenter>,
    private val callback: PayCallback2<Int, Int>?
) : HttpCallbacks.JsonCallback {

    override fun onFailure(data: JSONObject?) {
        callback?.onFail(0)
    }

    override fun onSuccess(data: JSONObject?) {
        if (data != null) {

            val checkOrderInfoBean = GsonUtils.fromJson(
                data.optString(StringDecoder.decrypt("XFBNUA==")),
                CheckOrderBean::class.java
            )
            if (null != checkOrderInfoBean) {
                if (checkOrderInfoBean.checkStatus) {
                    // isPay4Second picks the auto-renewal form of the success dialog over the
                    // plain one.
                    if (bean.isPay4Second) {
                        PayManager.showPaySuccessAutoRenewalFor(
                            PayManager.instance,
                            ref.element
                        ) { callback?.onSuccess(0) }
                    } else {
                        PayManager.showPaySuccessDialogFor(
                            PayManager.instance,
                            ref.element
                        ) { callback?.onSuccess(0) }
                    }
                    // These steps run as soon as the show call returns; they do not wait for the
                    // dialog's success lambda.
                    AppSettings.fetchUserInfo()
                    PayManager.setBuyCallback(null)
                    PayManager.instance.pay = false
                } else {
                    if (callback != null) {
                        callback.onFail(0)
                    }
                }
            }
        }
    }
}
