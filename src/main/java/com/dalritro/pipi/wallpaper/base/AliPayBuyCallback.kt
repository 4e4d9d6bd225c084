/*
 * Reads a product from a successful JSON response and makes it the presenter's Alipay product,
 * then shows the auto-renewal dialog. A null response, a product Gson cannot build, and any
 * request failure are all ignored.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.HttpCallbacks
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import org.json.JSONObject

/**
 * 解析支付宝商品并弹出自动续费弹窗的回调
 */
class AliPayBuyCallback(
    private val payPresenter: VipPayPresenter
) : HttpCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            val product: VipProductBean? = GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                VipProductBean::class.java
            )
            // Nothing on the presenter changes unless a product was parsed.
            product?.let { p ->
                Tag.log(StringDecoder.decode(""))
                // The current product is copied into selectedProduct before the product is
                // replaced below, so this line must stay ahead of that assignment.
                payPresenter.selectedProduct = payPresenter.product
                payPresenter.aliPayHelper?.prepareOrder(p)
                payPresenter.payType = PayType.ALI
                payPresenter.product = p
                PayManager.showOpenAutoRenewalDialogFor(payPresenter)
            }
        }
    }

    override fun onFailure(json: JSONObject?) { }
}
