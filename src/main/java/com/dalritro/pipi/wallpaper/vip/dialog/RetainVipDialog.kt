/*
 * A centered popup offers a VIP product with its current and original price, a pulsing open button
 * and a 30-minute countdown that updates every second. The close button reports an event, runs
 * closeCallback, then dismisses. The open button reports an event, dismisses, then hands the
 * product to openCallback. The countdown task starts in onCreate and runs until onDismiss cancels
 * the timer, and onShow reports one more event.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnUiThread
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit
) : BaseCenterPopupView(mContext) {

    /**
     * Created on first access in startTime; its background thread runs the countdown task until
     * onDismiss cancels it.
     */
    private val timer: Timer by lazy {
        Timer()
    }

    /**
     * Remaining time in milliseconds, starting at 1000 * 60 * 30 = 1,800,000; each tick subtracts
     * 1000.
     */
    var startTimeLong: Long = (1000 * 60 * 30).toLong()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
        // The original amount is appended to a decoded prefix string.
        findViewById<TextView>(R.id.tvOriginPrice).text = StringDecoder.decode("") + vipProductBean.originAmount

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            // The callback runs before dismiss here, while the open handler dismisses first and
            // then calls back.
            closeCallback.invoke()
            dismiss()
        }

        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {

            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            openCallback.invoke(vipProductBean)
        }

        findViewById<BoomTextView>(R.id.imgOpen).startPulse()
        startTime()


    }

    // Counts the remaining time down once per second on the UI thread
    private fun startTime() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's thread, so view updates are posted to the UI
                // thread.
                runOnUiThread {
                    // At 1000 the view shows 1000 and the value drops to 0; the next tick hides
                    // the view, and later ticks keep hiding it until cancel.
                    if (startTimeLong > 0) {
                        findViewById<TimerTextView>(
                            R.id.ttvTimer
                        ).setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Both click handlers end up here through dismiss, so the countdown stops however the
        // dialog closes.
        timer.cancel()
    }
}
