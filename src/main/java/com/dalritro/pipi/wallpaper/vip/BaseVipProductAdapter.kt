/*
 * Base list adapter for VIP products that chooses which product starts out selected. selectProduct
 * drops auto-renew products for logged-in users. It then gets a start index from
 * selectDefaultProduct, stores it in selectedIndex, hands the list to the adapter through setList,
 * and reports the chosen product through the callback. The start index comes from scanning each
 * product's pay-channel codes, and position 0 is the fallback.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppSettings

abstract class BaseVipProductAdapter @JvmOverloads constructor(
    layoutResId: Int,
) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutResId) {

    /**
     * Position of the highlighted product in the adapter data, set by selectProduct; it can be 0
     * even when the list is empty.
     */
    var selectedIndex = 0

    /**
     * 选出默认选中的商品位置。
     */
    private fun selectDefaultProduct(
        beans: ArrayList<VipProductBean>,
    ): Int {
        // With Alipay installed the order is auto-renew, then Alipay, then WeChat, then 0. For
        // example, products with channels [WX], [auto-renew], [ALI] give 1; without Alipay the
        // same list gives 0 from the WeChat match.
        if (PayManager.isAliInstalled()) {
            val indexPurchase = indexOfPurchase(beans)
            if (indexPurchase != -1) {
                return indexPurchase
            }
            val indexAlipay = indexOfAlipay(beans)
            if (indexAlipay != -1) {
                return indexAlipay
            }
            val indexWx = indexOfWx(beans)
            return if (indexWx != -1) {
                indexWx
            } else {
                0
            }
        } else {
            val indexWx = indexOfWx(beans)
            return if (indexWx != -1) {
                indexWx
            } else {
                0
            }
        }
    }

    /**
     * 查找首个支持指定支付类型的商品索引。
     */
    private fun indexOf(
        beans: ArrayList<VipProductBean>,
        payType: PayType,
    ): Int {
        var index = -1
        // Scanning goes on after a hit, but index is only written while it is still -1, so the
        // first matching product wins; a product with a null channel list never matches.
        beans.forEachIndexed { idx, vipProductBean ->
            if (index == -1) {
                vipProductBean.payChannel?.forEach {
                    if (it.channelCode == payType.code) {
                        index = idx
                    }
                }
            }
        }
        return index
    }

    /**
     * Alipay.
     */
    private fun indexOfAlipay(
        beans: ArrayList<VipProductBean>,
    ): Int {
        return indexOf(beans, PayType.ALI)
    }

    /**
     * 微信支付。
     */
    private fun indexOfWx(
        beans: ArrayList<VipProductBean>,
    ): Int {
        return indexOf(beans, PayType.WX)
    }

    /**
     * 查找首个自动续费商品的索引。
     */
    private fun indexOfPurchase(
        beans: ArrayList<VipProductBean>,
    ): Int {
        // Returns from the whole function at the first auto-renew product and gives -1 when there
        // is none, which is always the case for logged-in users because selectProduct filtered
        // those products out.
        beans.forEachIndexed { index, vipProductBean ->
            if (PayManager.isAutoRenewProduct(product = vipProductBean)) {
                return index
            }
        }
        return -1
    }

    /**
     * 刷新商品列表，并回调默认选中的商品。
     */
    fun selectProduct(
        data: ArrayList<VipProductBean>,
        payType: PayType,
        selectedCall: (VipProductBean) -> Unit,
    ) {
        val beans = if (AppSettings.isLoggedIn()) {
            ArrayList(data.filter {
                !PayManager.isAutoRenewProduct(it)
            })
        } else {
            data
        }

        // 将索引初始化值。
        selectedIndex = selectDefaultProduct(beans)
        // 跟新数据。
        setList(beans)
        // 选中位置发送选中回调。
        if (selectedIndex in 0..<this.data.size) {
            selectedCall.invoke(this.data[selectedIndex])
        }
    }
}
