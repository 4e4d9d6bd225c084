/*
 * Describes one purchasable product for a list adapter, with prices and labels kept as strings.
 * The constructor's type is returned as itemType, so the multi-item adapter can pick a layout for
 * each product.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 商品信息
 */
@Keep
class VipProductBean(var type: Int = 0) : MultiItemEntity {

    var commodityProperty: String? = ""
    var supperGood = false
    var showDoc: String? = "" //标题
    var showGoodsName: String? = "" //副标题
    var showAmount: String? = ""
    var showGoodsId: String = ""
    var showDayAmount: String? = ""
    var showDayAmountStr: String? = "" //展示平均每天的金额
    var originAmountDoc: String? = "" //原价
    var originAmount: String? = "" //原价
    var goodsExtDoc: String? = ""
    var freeDay = 0

    var signType = 0
    var isPay4Second: Boolean = false
    var freeDayType: Int = 1

    //列表折扣
    var discountList: ArrayList<VipRealBean>? = null
    var discountAmount: DiscountBean? = null
    var checkStatus: Boolean = false
    var payChannel: ArrayList<PayChannel>? = null
    var commodityAttention: String? = ""

    /**
     * Reads type on every call, so the view type follows any later change to the mutable type
     * field.
     */
    override val itemType: Int
        get() = type


}
