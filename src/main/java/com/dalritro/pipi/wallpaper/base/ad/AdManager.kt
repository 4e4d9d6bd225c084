/*
 * A process-wide ad state holder: it keeps the ad configuration, an on/off switch (adEnabled) and
 * the platform info used for channel checks. After startRefreshTimer, a main-looper Handler calls
 * fetchAdConfig once per refreshIntervalMillis. fetchAdConfig reads adOpenState from the server,
 * flips adEnabled and posts a MessageEvent on EventBus. fetchAdThen fills platformInfo, which
 * isSpecialChannel reads. consumeChance keeps a daily ad allowance, stored as JSON in SPUtils.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdShowController
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.HttpCallbacks
import unnamed.MessageEvent
import unnamed.ReportSender
import unnamed.StringDecoder

object AdManager {

    /**
     * Equals 4096. Each scheduling call removes this message before sending it, so at most one
     * refresh is pending.
     */
    const val REFRESH_WHAT = 1 shl 12
    @get:JvmName("adConfigValue")
    @set:JvmName("adConfigValue")
    var adConfig: InnerAdConfigBean? = null
    /**
     * One hour (3,600,000 ms). A new value is used only the next time a refresh is scheduled.
     */
    var refreshIntervalMillis = 1 * 60 * 60 * 1000L
    /**
     * Null until a successful fetchAdThen; a failed fetch leaves the previous value.
     */
    var platformInfo: PlatformInfo? = null
    var listener: AdShowController? = null

    // Re-fetches the ad switch and schedules the next refresh
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The refresh is rescheduled whatever the fetch result, so a failed request does not
            // stop the timer.
            fetchAdConfig()
            removeMessages(REFRESH_WHAT)
            sendEmptyMessageDelayed(REFRESH_WHAT, refreshIntervalMillis)
        }
    }

    /**
     * Both getters return the same field that updateAdConfig sets.
     */
    fun getAdConfig(): InnerAdConfigBean? = adConfig

    fun getAdConfigBean(): InnerAdConfigBean? = adConfig

    /** 启动页拿到的广告配置 */
    fun updateAdConfig(config: InnerAdConfigBean?) {
        adConfig = config
    }

    /** 开始定时重新拉取广告开关 */
    fun loadAdConfig() = startRefreshTimer()

    fun isAdEnabled(): Boolean = shouldShowAd()

    fun enableAd() {
        adEnabled = true
    }

    /**
     * adEnabled starts as true, so ads count as enabled until a fetch returns adOpenState 0.
     */
    fun shouldShowAd(): Boolean {
        return adEnabled && isReady()
    }

    var adEnabled = true

    /**
     * The function runs on both success and failure, so the caller always continues, with or
     * without fresh platformInfo.
     */
    fun fetchAdThen(function: () -> Unit) {
        ReportSender().by(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(obj: JSONObject?) {
                Tag.printDefault("${StringDecoder.decode("")}${obj?.toString()}")
                val str = obj?.optString(StringDecoder.decode(""))
                platformInfo = if (str == null) null else GsonUtils.fromJson(
                    str,
                    PlatformInfo::class.java
                )
                function.invoke()
            }

            override fun onFailure(obj: JSONObject?) {
                function.invoke()
            }
        })
    }

    /**
     * Uses up one of the stored ad chances, at most once per day.
     * First-day users never get one; the first call ever stores two chances and returns true.
     */
    fun consumeChance(): Boolean {
        var shouldShowAd = false
        val userInfo = AppSettings.getUserInfo() ?: return shouldShowAd
        Tag.printDefault("${StringDecoder.decode("")}${userInfo.firstDay} ")
        if (userInfo.firstDay) {
            return shouldShowAd
        }
        // The allowance is an AdChance stored as JSON under one preference key.
        val chanceStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(chanceStr)) {
            val chance = GsonUtils.fromJson(chanceStr, AdChance::class.java)
            val currentDate = getCurrentDate()
            // Matching the stored date means a chance was already used today: return false and
            // leave the count as it is.
            if (chance.curDate == currentDate) {
                Tag.printDefault(StringDecoder.decode(""))
                return shouldShowAd
            }
            var chanceNum = chance.chanceNum
            Tag.printDefault("${StringDecoder.decode("")}${chanceNum}")
            // Example: a stored count of 2 from an earlier day returns true and saves 1. The next
            // day returns true and saves 0. After that, each new day returns false and saves 0
            // with the new date.
            shouldShowAd = chanceNum > 0
            chanceNum--
            if (chanceNum < 0) {
                chanceNum = 0
            }
            saveChance(chanceNum)
            return shouldShowAd
        }
        Tag.printDefault(StringDecoder.decode(""))
        // Today's date is stored with the two chances, so a second call on the same day returns
        // false.
        saveChance(2)
        return true
    }

    private fun saveChance(chanceNum: Int) {
        val curDate = getCurrentDate()
        val chance = AdChance(
            curDate = curDate,
            chanceNum = chanceNum
        )
        SPUtils.getInstance()
            .put(StringDecoder.decode(""), GsonUtils.toJson(chance))
    }

    /**
     * The formatted string is compared with the stored curDate by equality, so the pattern sets
     * what counts as a new day.
     */
    private fun getCurrentDate(): String {
        val formatter = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        return formatter.format(Date())
    }

    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String
    )

    data class AdChance(
        var chanceNum: Int = 0,
        var curDate: String = ""
    )

    private fun onVipEntryClick(view: View) {
    }

    fun disableAd() {
        adEnabled = false
    }

    private fun isReady(): Boolean {
        return true
    }

    fun showVipEntry() {
        // If there is no top activity, nothing is shown.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val decorView = topActivity.window.decorView as ViewGroup
        // removeView only detaches direct children of the decor view, so only a clProgressRoot
        // attached there is replaced.
        if (decorView.findViewById<ViewGroup>(R.id.clProgressRoot) != null) {
            decorView.removeView(decorView.findViewById(R.id.clProgressRoot))
        }
        val contentView = LayoutInflater.from(topActivity)
            .inflate(R.layout.layout_ad_view, null)
        contentView.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener {
            onVipEntryClick(it)
        }
        decorView.addView(contentView)
    }

    fun fetchAdConfig() {
        ReportSender().requestAdConfig(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(obj: JSONObject?) {
                val bean = if (obj == null) null else GsonUtils.fromJson(
                    obj.optString(StringDecoder.decode("")),
                    AdBean::class.java
                )
                // A missing response or field counts as 1 (enabled). Values other than 0 and 1
                // change nothing and post no event.
                val adOpenState = bean?.adOpenState ?: 1
                Tag.printLog("${StringDecoder.decode("")}${adOpenState}")
                if (adOpenState == 0) {
                    disableAd()
                    EventBus.getDefault().post(MessageEvent(false))
                } else if (adOpenState == 1) {
                    enableAd()
                    EventBus.getDefault().post(MessageEvent(true))
                }
            }

            // On failure, adEnabled keeps its current value.
            override fun onFailure(obj: JSONObject?) {
                Tag.printLog(StringDecoder.decode(""))
            }
        })
    }

    fun startRefreshTimer() {
        handler.removeMessages(REFRESH_WHAT)
        handler.sendEmptyMessageDelayed(REFRESH_WHAT, refreshIntervalMillis)
        Tag.printLog("${StringDecoder.decode("")}${refreshIntervalMillis}${StringDecoder.decode("")}")
    }

    fun isSpecialChannel(): Boolean {
        val promotionPackageId = AnalyticsConfig.getPromotionPackageId() ?: return false
        val specialArray = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(promotionPackageId)
            || TextUtils.isEmpty(specialArray)
        ) return false
        // The list is split by the decoded separator, and only an exact, whole-entry match counts.
        // Any missing or empty input has already returned false.
        val indexOf =
            specialArray.split(StringDecoder.decode("")).indexOfFirst { it == promotionPackageId }
        return indexOf >= 0
    }

}
