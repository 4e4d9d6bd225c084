/*
 * Keeps the chosen pay type for the two options inside root and repaints both after every change.
 * The chosen option gets the style's colour and the selected state; the other one becomes
 * transparent. execute wires the clicks and must run before taps have any effect. updateProduct
 * and its two aliases hide the options a product's channels exclude, and switch the choice when
 * only the other option remains.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 支付方式选择（支付宝 / 微信），视图在 [root]（layout_pay_type）中。
 * 选中项高亮；商品只支持部分渠道时只显示这些渠道，当前选择不可用则换到可用的渠道。
 */
class PayTypeViewHelper(private val root: View) {

    /** 选中项的高亮色随所在页面的样式而定 */
    enum class Style(val selectedColor: Int) {
        DEFAULT(Color.parseColor("#FFFFE0B2")),
        OPEN_VIP_DIALOG(Color.parseColor("#FFFFCDD2")),
        NATURE(Color.parseColor("#FFC8E6C9"))
    }

    /**
     * The JvmName annotations stop these generated accessors from clashing with the explicit
     * setStyle and getPayType below.
     */
    @set:JvmName("styleValue")
    var style: Style = Style.DEFAULT
        set(value) {
            field = value
            refresh()
        }

    @get:JvmName("payTypeValue")
    var payType: PayType = PayType.ALI
        private set

    /**
     * The view is looked up on every access rather than cached; a missing id gives null, so the
     * calls on it do nothing.
     */
    private val aliView: View? get() = root.findViewById(R.id.llAliPay)
    private val wxView: View? get() = root.findViewById(R.id.llWxPay)

    fun setStyle(style: Style) {
        this.style = style
    }

    fun getPayType(): PayType = payType

    /** 绑定点击并显示当前选择 */
    fun execute() {
        aliView?.setOnClickListener { select(PayType.ALI) }
        wxView?.setOnClickListener { select(PayType.WX) }
        refresh()
    }

    /** 按商品支持的渠道显示选项；商品未列渠道时两者都可用 */
    fun updateProduct(product: VipProductBean?) {
        val codes = product?.payChannel?.map { it.channelCode }.orEmpty()
        val aliOk = codes.isEmpty() || PayType.ALI.code in codes
        val wxOk = codes.isEmpty() || PayType.WX.code in codes
        aliView?.visibility = if (aliOk) View.VISIBLE else View.GONE
        wxView?.visibility = if (wxOk) View.VISIBLE else View.GONE
        // Example: with channels holding only the WX code and ALI chosen, ALI is hidden and the
        // choice moves to WX. If neither code is listed, both options stay hidden and the choice
        // is kept.
        if (payType == PayType.ALI && !aliOk && wxOk) payType = PayType.WX
        if (payType == PayType.WX && !wxOk && aliOk) payType = PayType.ALI
        refresh()
    }

    fun setProduct(product: VipProductBean?) = updateProduct(product)

    fun bindProduct(product: VipProductBean?) = updateProduct(product)

    private fun select(type: PayType) {
        payType = type
        refresh()
    }

    private fun refresh() {
        aliView?.setBackgroundColor(if (payType == PayType.ALI) style.selectedColor else Color.TRANSPARENT)
        wxView?.setBackgroundColor(if (payType == PayType.WX) style.selectedColor else Color.TRANSPARENT)
        aliView?.isSelected = payType == PayType.ALI
        wxView?.isSelected = payType == PayType.WX
    }
}
