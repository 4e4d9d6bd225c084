/*
 * One discount entry: its id, actual amount and goods id, discount amount and label.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class VipRealBean {

    var discountId: Int = 0
    var actualAmount: String = ""
    var actualGoodsId: String = "" //实际商品
    var discountAmount: String = ""
    var discountDoc: String = ""

}
