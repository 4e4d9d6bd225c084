/*
 * Walks the product list in order and stops at the first auto-renew product that has positive free
 * days and a non-empty show amount. That amount is written into both PayManager's pending order id
 * and pending goods name. When nothing matches, neither value is touched.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

val InitSupportAuthorAmountConsumer: (ArrayList<VipProductBean>) -> Unit = {

    for (bean in it) {
        //找到第一个自动续费且有赠送天数的会员，用它的展示金额设置文案
        if (PayManager.instance.isAutoRenewProduct(bean) && bean.freeDay > 0 && !TextUtils.isEmpty(
                bean.showAmount
            )
        ) {
            PayManager.instance.setPendingOrderId("" + bean.showAmount + StringDecoder.decrypt(""))
            PayManager.instance.setPendingGoodsName("" + bean.showAmount + StringDecoder.decrypt(""))
            break
        }
    }

}
