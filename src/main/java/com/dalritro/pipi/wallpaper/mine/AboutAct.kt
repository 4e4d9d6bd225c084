/*
 * Shows an about screen with a title, the app name and a prefixed version string. Its rows open a
 * disclaimer through LaunchHelper, using a string built from decoded parts and a localized
 * subtitle, and two reporter actions through AppInfoReporter. Taps on the logo are counted only
 * while tracking is enabled and the device-id view is not visible. A main-looper handler sets the
 * count back to zero 500 ms after the last tap.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AnalyticsConfig
import unnamed.AppInfoReporter
import unnamed.AppSettings
import unnamed.LaunchHelper
import unnamed.StringDecoder

/**
 * 关于我们
 */
class AboutAct : BaseActivity() {
    var clickCount = 0
    /**
     * Any message sets clickCount back to zero; because each tap removes the pending message
     * first, only a pause of 500 ms or more since the last tap causes a reset.
     */
    var handler:Handler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<TextView>(R.id.tvAboutVersion).text = StringDecoder.decode("") + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.tvAboutName).text = getString(R.string.app_name)
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<RelativeLayout>(R.id.rlAboutDisclaimer).setOnClickListener {
            val targetId = StringDecoder.decode("")
            val subtitle = AppSettings.getLocalizedSubtitle()
            // The launch string is joined in a fixed order: decoded prefix, subtitle, decoded
            // separator, targetId, decoded suffix.
            LaunchHelper.handleLaunch(
                this,
                StringDecoder.decode("") + subtitle
                        + StringDecoder.decode("") + targetId
                        + StringDecoder.decode("")
            )
        }
        findViewById<RelativeLayout>(R.id.rlAboutUserAgreement).setOnClickListener {
            AppInfoReporter.reportWithExtraInfo(this)
        }
        findViewById<RelativeLayout>(R.id.rlAboutPolicy).setOnClickListener {
            AppInfoReporter.reportWithAlternateExtraInfo(this)
        }
        findViewById<ImageView>(R.id.imgAboutLogo).setOnClickListener {
            // Taps are ignored when tracking is off or the device-id text is already showing.
            if (!AnalyticsConfig.isTrackingEnabled()) return@setOnClickListener
            if (findViewById<TextView>(R.id.tvDevicesId).visibility == View.VISIBLE) return@setOnClickListener

            // Example: three taps 200 ms apart raise clickCount to 3, and the count goes back to 0
            // at 500 ms after the third tap.
            handler.removeCallbacksAndMessages(null)
            clickCount++
            handler.sendEmptyMessageDelayed(0x1000, 500)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

}
