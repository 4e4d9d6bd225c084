/*
 * Bottom popup that shows the product's auto-renewal rule and lets the user agree only after a
 * per-second countdown ends. The countdown length is read from the ad config when the popup is
 * built. onCreate fills in the rule text with the current date and the date after the free period,
 * wires up the buttons and starts the countdown. Both buttons log tracking events before reporting
 * through resultCallback (close gives 0, agree gives 1) and dismissing. onShow logs an exposure
 * event, and onDismiss cancels any pending countdown tick.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import kotlinx.android.synthetic.main.dialog_subscription_rule.view.*
import unnamed.Analytics
import unnamed.AnalyticsConfig
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 订阅规则弹窗。
 *
 * 展示自动扣费规则，用户同意或关闭后通过回调返回结果。
 *
 * @param params 当前会员商品信息与上下文
 * @param resultCallback 回调 1=同意继续，0=关闭弹窗
 */
class SubscriptionRuleDialog(
    private val params: VipPayPresenter,
    private val resultCallback: Callback2<Int>
) : BottomPopupView(params.activity) {

    /** 同意按钮倒计时剩余秒数 */
    private var remainSeconds = 0

    init {
        val cfg = AdManager.getAdConfig()
        // With no ad config the countdown falls back to 3 seconds.
        remainSeconds = if (cfg == null) 3 else cfg.getAlipayRemainTime()
    }

    // 倒计时：每秒减一并刷新同意按钮
    private val countdownRunnable = Runnable {
        // Decrements first, then lets updateAgreeButton decide whether to post the next tick.
        remainSeconds--
        updateAgreeButton()
    }

    // 更新同意按钮文本与点击状态：倒计时中禁用并显示秒数
    private fun updateAgreeButton() {
        // Only this branch reposts the runnable, so the chain stops by itself at zero. Starting
        // from 3, the button shows 3, then 2, then 1, and is enabled about three seconds after
        // onCreate. A starting value of 0 or less enables it at once.
        if (remainSeconds > 0) {
            tvAgree.text = StringDecoder.decode("") + "$remainSeconds" + StringDecoder.decode("")
            tvAgree.postDelayed(countdownRunnable, 1000)
            tvAgree.isEnabled = false
        } else {
            tvAgree.text = StringDecoder.decode("")
            tvAgree.isEnabled = true
        }
    }


    override fun onCreate() {
        super.onCreate()
        // The same format is used for both dates, so start and end always render alike.
        val format = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        // The start time is formatted before calendar.add changes the same Calendar, so it stays
        // at the current time.
        val startTime = TimeUtils.date2String(calendar.time, format)
        // 根据付费类型和免费天数动态计算扣费时间
        val field = when (params.product.freeDayType) {
            2 -> Calendar.HOUR_OF_DAY
            3 -> Calendar.MINUTE
            else -> Calendar.DATE
        }
        calendar.add(field, params.product.freeDay)
        val endTime = TimeUtils.date2String(calendar.time, format)
        val commodityAttention = params.product.commodityAttention ?: ""
        // 格式化并替换文案中的自动扣费日期占位
        tvRule.text = if (commodityAttention.isNotEmpty()) {
            // The product text is used as a format string taking start then end; an empty or null
            // text leaves the rule blank.
            String.format(commodityAttention, startTime, endTime)
        } else {
            ""
        }
        ivClose.setOnClickListener {
            EventTracker.track(
                params.eventHelper?.getEventName() ?: "",
                EventTracker.buildParams(
                    params.eventHelper?.getActivityType() ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    params.product.showGoodsName ?: ""
                )
            )
            // The result is reported before dismiss, so the caller gets 0 even though onDismiss
            // runs afterward.
            resultCallback.call(0)
            dismiss()
        }
        tvAgree.setOnClickListener {
            // 记录点击事件，再将回调置为继续
            Analytics.track(
                AnalyticsConfig.getChannel(), params.product.showGoodsId, StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            EventTracker.track(
                params.eventHelper?.getEventName() ?: "",
                EventTracker.buildParams(
                    params.eventHelper?.getActivityType() ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    params.product.showGoodsName ?: ""
                )
            )
            resultCallback.call(1)
            dismiss()
        }
        // Kicks off the countdown; the first decrement happens one second later.
        updateAgreeButton()
    }

    override fun onShow() {
        super.onShow()
        Analytics.track(
            AnalyticsConfig.getChannel(), params.product.showGoodsId, StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        EventTracker.track(
            params.eventHelper?.getEventName() ?: "",
            EventTracker.buildParams(
                params.eventHelper?.getActivityType() ?: "",
                StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                content = params.product.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removes the queued tick so the runnable does not touch the button after dismissal.
        tvAgree.removeCallbacks(countdownRunnable)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subscription_rule
    }
}
