/*
 * Shows a bottom-sheet offer after a failed payment, filling in price and free-day text from the
 * presenter's product and running a 180-second countdown on a java.util.Timer. The click handlers
 * and onDismiss share state. Tapping the open button sets state to 1 and calls onOpen, while any
 * other dismissal leaves state at 0, so onDismiss reports close to the callback. The timer is
 * cancelled on dismiss.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runInMainThread
import unnamed.EventTracker
import unnamed.PayFailedDetainCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import java.util.Timer
import java.util.TimerTask

/**
 * 支付失败挽留弹框
 */
class PayFailedDetainDialog(
    var payArg: VipPayPresenter, var payFailedDetainDialogCallback: PayFailedDetainCallback
) : BaseBottomPopupView(payArg.activity) {

    /**
     * Runs the countdown task on its own background thread; it is cancelled in onDismiss and when
     * the countdown reaches zero, and a cancelled Timer cannot be scheduled again.
     */
    var timer: Timer = Timer()
    /**
     * Seconds remaining; it is decremented before it is displayed, so the first tick shows 179,
     * which formatTime splits into minutes 2 and seconds 59.
     */
    var count = 180
    /**
     * Stays 0 until the user taps the open button; onDismiss checks it to decide whether to report
     * close.
     */
    var state = 0

    override fun onCreate() {
        super.onCreate()
        startCountdown()
        bindClickListeners()
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed_detain
    }

    override fun onShow() {
        super.onShow()
        // Logs the exposure event each time the dialog is shown, sending an empty goods name if
        // the product has none.
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode(""), goodsName = payArg.product.showGoodsName ?: "")
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        timer.cancel()
        // Only a dismissal that did not come from the open button reaches close, so a dismissal is
        // reported to the callback as either onOpen or close.
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }

    /**
     * Splits the seconds into minutes (time / 60) and seconds (time % 60) joined by a colon,
     * adding a decoded prefix to either part below 10; for 125 that gives minutes 2 and seconds 5,
     * both prefixed.
     */
    private fun formatTime(time: Int): String {
        var timeStringBuilder = ""
        if (time / 60 < 10) {
            timeStringBuilder += StringDecoder.decode("") + time / 60
        } else {
            timeStringBuilder += time / 60
        }

        if (time % 60 < 10) {
            timeStringBuilder += ":" + StringDecoder.decode("") + (time % 60)
        } else {
            timeStringBuilder += ":" + time % 60
        }
        return timeStringBuilder
    }

    private fun startCountdown() {
        // Price and free-day text are set once here, before the timer starts.
        findViewById<TextView>(R.id.tvPrice).text = payArg.product.showAmount
        findViewById<TextView>(R.id.tvInfo).text = "${payArg.product.freeDay}" + StringDecoder.decode("")
        // Fires immediately and then every 1000 ms on the timer thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    count--
                    if (count <= 0) {
                        timer.cancel()
                        findViewById<TextView>(R.id.tvCountInfo).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvCountInfo).visibility = View.VISIBLE
                        val str = StringDecoder.decode("") + formatTime(
                            count
                        )
                        // The label text is posted to the main thread because this block runs on
                        // the timer thread.
                        runInMainThread {
                            findViewById<TextView>(R.id.tvCountInfo).text = str
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        },0,1000)
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
            )
            dismiss()
        }

        findViewById<LottieAnimationView>(R.id.tvOpen).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), payArg.product.showGoodsName ?: "")
            )
            // The click is logged before this check; taps within 1000 ms of the last accepted one
            // return here, so onOpen is not triggered again for them.
            if (!DebouncingUtils.isValid(findViewById<LottieAnimationView>(R.id.tvOpen), 1000)) {
                return@setOnClickListener
            }
            payFailedDetainDialogCallback.onOpen()
            // Must be set before dismiss so that onDismiss skips close.
            state = 1
            dismiss()
        }
    }
}
