/*
 * Shows a full-screen popup with exchange and close buttons, and records a tracking event when it
 * is created and before each button acts. The exchange button calls
 * IntegralExchangeManager.exchange with the application context and then dismisses the popup; the
 * close button only dismisses it.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.dialog_move_integral.view.*
import unnamed.EventTracker
import unnamed.IntegralExchangeManager
import unnamed.StringDecoder

class MoveIntegralDialog(mContext: Activity) : BaseFullScreenPopupView(mContext) {

    /**
     * Kept as a public var; the exchange call gets its applicationContext rather than the Activity
     * itself.
     */
    var mContext: Activity = mContext
    private fun trackShow() {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""),
                StringDecoder.decode(""), actionName = StringDecoder.decode("")))
    }

    private fun bindClicks() {
        //兑换
        exchange.setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            IntegralExchangeManager.exchange(mContext.applicationContext)
            dismiss()
        }
        //关闭
        close.setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            dismiss()
        }
    }

    /**
     * All arguments except eventCode are decoded constants, so each click differs from the others
     * only in the code passed in.
     */
    private fun trackEvent(eventCode: String) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""),
                StringDecoder.decode(""), eventCode, StringDecoder.decode("")))
    }

    override fun getImplLayoutId() = R.layout.dialog_move_integral
    /**
     * Records the show event before the buttons are wired; bindClicks reaches exchange and close
     * through synthetic properties of the layout named by getImplLayoutId.
     */
    override fun onCreate() {
        super.onCreate()
        trackShow()
        bindClicks()
    }
}
