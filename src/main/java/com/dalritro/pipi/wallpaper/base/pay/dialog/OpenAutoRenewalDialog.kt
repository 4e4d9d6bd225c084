/*
 * Shows a popup as wide as the screen, with free-day counts for the presenter's products, and
 * calls back only if the user chooses to open. onCreate fills the texts and wires both buttons.
 * onShow sends an exposure event each time the popup appears. Closing sends a click event and
 * dismisses without using the callback. Opening sends its event, applies a one-second debounce,
 * then calls onOpen and dismisses.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker2
import unnamed.OpenAutoRenewalCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter

/**
 * The product texts are read once in onCreate, so reassigning payArg afterwards does not change
 * them. Events and clicks read the current payArg.
 */
class OpenAutoRenewalDialog(
    var payArg: VipPayPresenter,
    var callback: OpenAutoRenewalCallback
) : BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_open_auto_renwal

    /**
     * Returning the screen width lets the popup grow to the full width of the screen.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onCreate() {
        super.onCreate()
        bindInfo()
        bindViews()
    }

    override fun onShow() {
        super.onShow()
        // The third event parameter is left at its default value
        EventTracker2.track(
            StringDecoder.decode(""),
            EventTracker2.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                goodsName = payArg.product.showGoodsName ?: ""
            )
        )
    }

    private fun bindViews() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            EventTracker2.track(
                StringDecoder.decode(""),
                EventTracker2.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.product.showGoodsName ?: ""
                )
            )

            // The click event above is sent on every tap. isValid returns false within 1000 ms of
            // an accepted tap on this view, so onOpen fires at most once per second.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000)) {
                return@setOnClickListener
            }
            callback.onOpen()
            dismiss()
        }
    }

    private fun bindInfo() {
        val pro = payArg.getSelectedProduct()
        // tvVipInfo keeps its layout text when no product is selected or the selected product has
        // zero free days. For example, freeDay 7 shows "7" followed by the decoded string.
        if (pro != null && pro.freeDay > 0) {
            val vipInfoText = pro.freeDay.toString() + StringDecoder.decode("")
            findViewById<TextView>(R.id.tvVipInfo).setText(vipInfoText)
        }
        // These texts use payArg.product rather than the selected product, so their count can
        // differ from tvVipInfo.
        val freeDay = payArg.product.freeDay
        SpanUtils.with(findViewById<TextView?>(R.id.tvInfo))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(freeDay.toString() + StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        // For example, freeDay 3 gives "+3". No check guards this text, so a freeDay of 0 still
        // shows "+0".
        val freeNumText = "+$freeDay" + ""
        findViewById<TextView>(R.id.tvFreeNum).text = freeNumText
    }
}
