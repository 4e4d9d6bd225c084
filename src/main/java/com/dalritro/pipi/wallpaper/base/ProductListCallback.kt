/*
 * Parses a product list from a successful response and hands it to onProducts. A null response or
 * a request failure calls onEmpty instead.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.HttpCallbacks
import unnamed.StringDecoder
import org.json.JSONObject

/**
 * 获取商品列表回调
 */
class ProductListCallback(
    private val onProducts: (ArrayList<VipProductBean>) -> Unit,
    private val onEmpty: () -> Unit
) : HttpCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        json?.let {
            // On success only a null json reaches onEmpty. A parsed list that is empty is still
            // passed to onProducts.
            val products: ArrayList<VipProductBean> = GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
            onProducts(products)
        } ?: onEmpty()
    }

    override fun onFailure(json: JSONObject?) {
        onEmpty()
    }
}
