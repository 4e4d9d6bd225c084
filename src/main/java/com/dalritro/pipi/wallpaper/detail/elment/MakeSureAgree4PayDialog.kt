/*
 * Consent popup whose agree button stays disabled during a per-second countdown. Agreeing
 * dismisses the popup and passes a type to callback; cancelling only dismisses. The start value
 * comes from AdManager.adConfig, and the countdown reschedules itself on the agree view until it
 * reaches zero. Two further texts hand assembled strings to LaunchHelper. Tracking events are sent
 * on show, cancel and agree.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.StringDecoder

class MakeSureAgree4PayDialog(context: Context, var callback: (type: Int) -> Unit) :
    BaseCenterPopupView(context) {

    private var remainingSeconds: Int = 0

    /**
     * Read once at construction, so later config changes do not affect this countdown. A null
     * config or a null value falls back to 3.
     */
    init {
        val adConfigBean = AdManager.adConfig
        remainingSeconds = adConfigBean?.alipayRemainTime ?: 3
    }

    /**
     * A single reused instance, so that onDismiss can remove exactly the pending tick.
     */
    private val countdownRunnable = Runnable { updateCountdown() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }

    override fun onCreate() {
        super.onCreate()

        // Starts the countdown when the content is created. A start value of 0 or less enables the
        // button at once.
        refreshState()

        initClickListeners()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event = StringDecoder.decode("")
            )
        )
    }

    private fun refreshState() {
        updateAgreeButton()
    }

    override fun initClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // 1 is the only type this dialog ever passes.
            callback.invoke(1)

        }

        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val param = StringDecoder.decode("")
            // The string is built from decoded pieces around the localized title and param. The
            // popup stays open.
            LaunchHelper.handleLaunch(
                context,
                StringDecoder.decode("") + AppSettings.getLocalizedTitle() +
                    StringDecoder.decode("") + param + StringDecoder.decode("")
            )

        }

        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val param = StringDecoder.decode("")
            LaunchHelper.handleLaunch(
                context,
                StringDecoder.decode("") + AppSettings.getLocalizedLabel() +
                    StringDecoder.decode("") + param + StringDecoder.decode("")
            )

        }
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    private fun updateCountdown() {
        remainingSeconds--
        updateAgreeButton()
    }

    private fun updateAgreeButton() {
        // With a start of 3, the button shows 3, then 2, then 1 while disabled, and each pass
        // posts the next tick one second later. At 0 the text changes, the button is enabled, and
        // no tick is posted.
        if (remainingSeconds > 0) {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decode("") + remainingSeconds + StringDecoder.decode("")

            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Drops any pending tick so the countdown stops touching the view after closing.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownRunnable)
    }
}
