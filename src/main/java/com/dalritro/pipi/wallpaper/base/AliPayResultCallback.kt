/*
 * Handles the Alipay order response. A parsed product becomes the presenter's product with ALI as
 * the pay type, and the pay-failed detain dialog is shown with onResult passed on. Any other
 * outcome reports 500 through onResult.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.HttpCallbacks
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import org.json.JSONObject

/**
 * 支付宝下单结果回调，未拿到商品或请求失败时回传 500
 */
class AliPayResultCallback(
    private val payPresenter: VipPayPresenter,
    private val onResult: (Int) -> Unit
) : HttpCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        Tag.log(StringDecoder.decode(""))
        // handled stays false when json is null or no product parses, and that is what triggers
        // the 500 below. The dialog path reports nothing here itself.
        var handled = false
        json?.let {
            val product: VipProductBean? = GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                VipProductBean::class.java
            )
            product?.let { p ->
                payPresenter.aliPayHelper?.prepareOrder(p)
                payPresenter.product = p
                payPresenter.payType = PayType.ALI
                PayManager.showPayFailedDetainFor(payPresenter, onResult)
                handled = true
            }
        }
        if (!handled) {
            onResult(500)
        }
    }

    /**
     * A failed request shows a toast and reports the same 500 as an unparsable response.
     */
    override fun onFailure(json: JSONObject?) {
        ToastUtils.showShort(StringDecoder.decode(""))
        onResult(500)
    }
}
