/*
 * Runs the launch screen's startup as a fixed chain of steps driven by one main-looper Handler.
 * Each step posts a LaunchMessage code, and the step's code or its network callback posts the next
 * one. The order is: SDK setup, permission check, A/B fetch, main tab, ad switch, ad platform
 * config, ad fetch, user info, ringtone config, and finally routing. Most network steps move on
 * after both success and failure, so a failed request does not stop the chain. The shared
 * hasNavigated flag makes sure only one destination is opened before the launcher activity is
 * finished.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import unnamed.AbTestHelper
import unnamed.AdContainer
import unnamed.AdListener6
import unnamed.AdRecorder
import unnamed.AdShowController
import unnamed.AnalyticsTracker
import unnamed.AppCore
import unnamed.AppSettings
import unnamed.ConfigLoader
import unnamed.Consumer2
import unnamed.EventBus2
import unnamed.HttpCallbacks
import unnamed.InterstitialAdManager
import unnamed.LaunchIntentRecorder
import unnamed.NatureTabProvider
import unnamed.PageIntentFactory
import unnamed.PrivacyConsent
import unnamed.PushHelper
import unnamed.ReportSender
import unnamed.SessionListener
import unnamed.StatusListener
import unnamed.StatusManager
import unnamed.StringDecoder
import unnamed.UmengInitializer
import unnamed.VideoRingtoneFlow
import unnamed.WallpaperTimingScheduler
import unnamed.WidgetIntentHelper

import org.json.JSONObject

/**
 * Holds the launcher activity and the navigation flag shared by every step. Call start() to begin
 * the chain and cancelPending() to stop messages that have not yet run.
 */
class LauncherPresenter(mActivity: MyLauncherActivity) {
    /**
     * Set by openHomeOrDeepLink and showGrantVipPage before they navigate. A second call, for
     * example from more than one splash-ad callback, then returns without starting another page or
     * finishing the activity again.
     */
    private var hasNavigated = false

    var activity: MyLauncherActivity = mActivity
        private set

    /**
     * Steps and callbacks read `activity` when they run, not when they were posted. After this
     * call they use the newly attached instance.
     */
    fun attachActivity(activity: MyLauncherActivity) {
        this.activity = activity
    }

    /**
     * Bound to the main looper, so each step runs on the main thread even when it is posted from a
     * network or SDK callback. Each code maps to the step that comes after the one that posted it.
     * For example, REQUEST_USER_INFO runs requestLaunchConsent, which is the method that fetches
     * user info.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                LaunchMessage.INIT.code -> initSdks()
                LaunchMessage.REQUEST_AB_CODE.code -> listenForTabReady()
                // Widget setup and the main-tab request both run in this step, after the A/B fetch
                // has completed.
                LaunchMessage.REQUEST_MAIN_TAB.code -> {
                    setupWidgets()
                    requestMainTabConfig()
                }
                LaunchMessage.REQUEST_AD_SWITCH.code -> requestAdConfig()
                LaunchMessage.REQUEST_APP_CONFIG.code -> requestAdPlatformConfig()
                LaunchMessage.REQUEST_PLATFORM_INFO.code -> requestUserInfo()
                LaunchMessage.REQUEST_USER_INFO.code -> requestLaunchConsent()
                LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code -> requestRingtoneConfig()
                // The final step. Products are reloaded just before routing, so routeNext runs
                // only after every earlier step has posted its message.
                LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                    PayManager.resetAndLoadProducts()
                    routeNext()
                }
            }
        }
    }

    /**
     * Runs VideoRingtoneFlow.start only after the user-info fetch returns, whatever the status.
     * The ringtone request is posted only when that flow reports it has finished.
     */
    private fun requestLaunchConsent() {
        AppSettings.fetchUserInfo(object : AppSettings.ResultCallback {
            override fun onResult(status: Int) {
                Tag.printLog(StringDecoder.decode("") + status)
                VideoRingtoneFlow.start(object : VideoRingtoneFlow.FinishListener {
                    override fun onFinish() {
                        sendMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                    }
                })
            }
        })
    }

    /**
     * Advances to the ad-switch step on both failure and success.
     */
    private fun requestMainTabConfig() {
        ReportSender().requestMainTab(object : HttpCallbacks.JsonCallback {
            override fun onFail(data: JSONObject?) {
                Tag.printLog(StringDecoder.decode(""))
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onSuccess(data: JSONObject?) {
                // If data is null, bean stays null and setMainTab still receives that null.
                val bean = data?.let {
                    GsonUtils.fromJson<MainTabBean>(
                        it.optString(StringDecoder.decode("")),
                        MainTabBean::class.java
                    )
                }
                Tag.printLog(StringDecoder.decode(""))
                AppSettings.setMainTab(bean)
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * AdManager.loadAdConfig is called right after the request is issued, not from inside its
     * callbacks.
     */
    private fun requestAdConfig() {
        ReportSender().requestAdConfig(object : HttpCallbacks.JsonCallback {
            override fun onFail(data: JSONObject?) {
                Tag.printDefault(StringDecoder.decode(""))
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onSuccess(data: JSONObject?) {
                val adBean = data?.let {
                    GsonUtils.fromJson<AdBean>(
                        it.optString(StringDecoder.decode("")),
                        AdBean::class.java
                    )
                }
                Tag.printDefault(StringDecoder.decode("") + adBean?.adOpenState)
                // A missing bean or missing adOpenState counts as 1 and enables ads. A value of 0
                // disables them. Any other value leaves the ad state unchanged.
                when (adBean?.adOpenState ?: 1) {
                    0 -> AdManager.disableAd()
                    1 -> AdManager.enableAd()
                }
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        AdManager.loadAdConfig()
    }

    /**
     * Starts loading an interstitial, then picks one route. The when branches are tested in order,
     * so a type-1 VIP goes straight to home with no splash ad, even on a first launch.
     */
    private fun routeNext() {
        InterstitialAdManager.loadAd(activity)
        when {
            AppSettings.hasType1Vip() -> openHomeOrDeepLink()
            AppSettings.isLoggedIn() -> showSplashAd { openHomeOrDeepLink() }
            // Because && binds tighter than ||, the last part reads isIAP || (isIAA &&
            // !isFirstDay). Example: consent not yet given, a normal launch, no VIP, IAA and not
            // the first day gives the grant-VIP page. The same user on the first day falls through
            // to the splash ad instead.
            !PrivacyConsent.isAgreed() && isNormalLaunch() && !AppSettings.hasAnyVip() && (AppSettings.isIAP() || AppSettings.isIAA() && !AppSettings.isFirstDay()) -> showGrantVipPage()
            else -> showSplashAd { openHomeOrDeepLink() }
        }
    }

    /**
     * Posts nothing directly. The next step is sent only after ConfigLoader calls back and the
     * permission check completes.
     */
    private fun initSdks() {
        MainActivityAdManage.setSkipAd(false)
        Widget4DynamicWallpaperManager.restoreWidgets(activity)
        AdRecorder.initialize()
        AnalyticsTracker.init(activity.application)
        UmengInitializer.init()
        PushHelper.init(activity.applicationContext)
        LaunchIntentRecorder.record(activity.intent)
        // Falls back to an empty class name when the intent lacks this extra.
        NatureTabProvider.setSelectedFragmentClassName(
            activity.intent.getStringExtra(StringDecoder.decode("")) ?: ""
        )
        ConfigLoader.loadWithCallback(Consumer2 {
            checkPermissionThen {
                PayManager.loadSinglePayProducts()
                sendMessage(LaunchMessage.REQUEST_AB_CODE)
            }
        })
        StatusManager.setListener(object : StatusListener {
            override fun onStatusChanged(status: Int, sid: String?) {
                Tag.printLog(StringDecoder.decode("") + status + StringDecoder.decode("") + sid)
            }
        })
        PiPiABManager.prefetchAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.applicationContext)
    }

    /**
     * Loads the AD_11001 ad. Failure, error, dismissal or completion each call onDone. Since more
     * than one of these may fire, onDone relies on the hasNavigated guard to navigate only once.
     */
    private fun showSplashAd(onDone: () -> Unit) {
        AdShowController.Builder(AdTag.AD_11001).withListener(object : AdListener6() {
            var active = true

            override fun onAdFailed(ad: AdShowController) {
                if (active) {
                    onDone()
                }
            }

            override fun onAdDismissed(ad: AdShowController) {
                if (active) {
                    onDone()
                }
            }

            override fun onAdError(ad: AdShowController) {
                onDone()
            }

            override fun onAdLoaded(ad: AdShowController) {
                val adContainer = AdContainer()
                // Places the ad in the flLaunch4Ad frame and makes llLaunchAd visible before
                // showing it. The !! throws if that view is not found in the activity.
                adContainer.setContainer(
                    activity.getCachedView(R.id.flLaunch4Ad) as FrameLayout?
                )
                (activity.getCachedView(R.id.llLaunchAd) as ConstraintLayout?)!!.visibility =
                    View.VISIBLE
                ad.showAd(
                    activity,
                    adContainer
                )
            }

            override fun onAdCompleted(ad: AdShowController) {
                onDone()
            }

            override fun onAdShown(ad: AdShowController) {
                super.onAdShown(ad)
            }
        }).build().loadAd(activity)
    }

    /**
     * Waits for the A/B result before posting the main-tab step, so tab config and widgets are set
     * up with A/B data available.
     */
    private fun listenForTabReady() {
        AbTestHelper.fetchAbTest(Consumer2 {
            sendMessage(LaunchMessage.REQUEST_MAIN_TAB)
        })
    }

    /**
     * Parses the response into InnerAdConfigBean and passes it to AdManager.updateAdConfig, which
     * gets null if data is null. The chain moves to the ad-fetch step either way.
     */
    fun requestAdPlatformConfig() {
        ReportSender().requestAdPlatform(object : HttpCallbacks.JsonCallback {
            override fun onFail(data: JSONObject?) {
                Tag.printLog(StringDecoder.decode("") + data)
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onSuccess(data: JSONObject?) {
                Tag.printLog(StringDecoder.decode("") + data)
                AdManager.updateAdConfig(
                    data?.let {
                        GsonUtils.fromJson<InnerAdConfigBean>(
                            it.optString(StringDecoder.decode("")),
                            InnerAdConfigBean::class.java
                        )
                    }
                )
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    /**
     * Runs function when onAllowed is called, or when onResult reports failure. A successful
     * onResult on its own does not call it, so the launch continues from either the granted path
     * or the refused path.
     */
    fun checkPermissionThen(function: () -> Unit) {
        AppCore.requestPermission(activity, object : SessionListener {
            override fun onAllowed() {
                function()
            }

            override fun onResult(success: Boolean) {
                if (!success) function()
            }
        })
    }

    /**
     * A config is stored only when it parses to a non-null value, so a failure or empty data keeps
     * whatever was stored before. The final routing step is posted in every case.
     */
    private fun requestRingtoneConfig() {
        ReportSender().requestRingtone(object : HttpCallbacks.JsonCallback {
            override fun onFail(data: JSONObject?) {
                Tag.printDefault(StringDecoder.decode(""))
                sendMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onSuccess(data: JSONObject?) {
                val config = data?.let {
                    GsonUtils.fromJson<VideoRingtoneConfig>(
                        it.optString(StringDecoder.decode("")),
                        VideoRingtoneConfig::class.java
                    )
                }
                if (config != null) {
                    AppSettings.setRingtoneConfig(config)
                }
                sendMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    /**
     * On a first launch with the ringtone flow enabled, that flow is started instead of any deep
     * link. Otherwise the intent sources are checked in order: day-recommend notification, push,
     * widget, event, then the plain main screen. The activity is finished on every path.
     */
    private fun openHomeOrDeepLink() {
        if (hasNavigated) return
        hasNavigated = true

        if (AppSettings.isFirstLaunch() && VideoRingtoneFlow.isEnabled()) {
            VideoRingtoneFlow.startFlow(activity)
        } else {
            when {
                DayRecommendActivity.isFromNotification(activity.intent) -> {
                    DayRecommendActivity.start(activity, true)
                }

                PushNotificationCustomManager.isPushIntent(activity.intent) -> {
                    PushNotificationCustomManager.openTargetPage(activity, activity.intent)
                }

                WidgetIntentHelper.isFromWidget(activity.intent) -> {
                    WidgetIntentHelper.openTargetPage(activity, activity.intent)
                }

                EventBus2.isEventIntent(activity.intent) -> {
                    activity.startActivity(
                        PageIntentFactory.createIntent(
                            activity,
                            activity.intent.getIntExtra(StringDecoder.decode(""), 0)
                        )
                    )
                }

                else -> {
                    // The notification flag is copied from the launch intent to MainActivity's
                    // intent, with false if it was absent.
                    val fromNotification = activity.intent
                        .getBooleanExtra(
                            StringDecoder.decode(""),
                            false
                        )
                    val intent = Intent(
                        activity,
                        MainActivity::class.java
                    )
                    intent.putExtra(StringDecoder.decode(""), fromNotification)
                    activity.startActivity(intent)
                }
            }
        }
        activity.finish()
    }

    private fun openVipPage(activity: MyLauncherActivity) {
        try {
            BaseVipActivity.eventHelper = EventHelper().apply {
                fromPage = StringDecoder.decode("")
            }
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }

    /**
     * Posts only the code, with no payload. Handler dispatch is what makes each step run after the
     * current one returns.
     */
    private fun sendMessage(message: LaunchMessage) {
        handler.sendEmptyMessage(message.code)
    }

    /**
     * Refreshes scheduled wallpaper operations on every launch. The widget pop-up is shown only on
     * a normal launch.
     */
    private fun setupWidgets() {
        WallpaperTimingScheduler.refreshAllOperations()
        if (isNormalLaunch()) {
            WidgetPopHelper.show(activity)
        }
    }

    /**
     * Removes every pending step message. A network callback that arrives later can still post its
     * next message.
     */
    fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

    fun start() {
        sendMessage(LaunchMessage.INIT)
    }

    fun requestUserInfo() {
        AdManager.fetchAdThen {
            sendMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }

    /**
     * True only when the ringtone flow is disabled and the intent comes from none of the four
     * sources that openHomeOrDeepLink routes specially.
     */
    private fun isNormalLaunch(): Boolean {
        return !VideoRingtoneFlow.isEnabled() &&
                !DayRecommendActivity.isFromNotification(activity.intent) &&
                !PushNotificationCustomManager.isPushIntent(activity.intent) &&
                !WidgetIntentHelper.isFromWidget(activity.intent) && !EventBus2.isEventIntent(
            activity.intent
        )
    }

    /**
     * Shares the hasNavigated guard with openHomeOrDeepLink. It marks the privacy prompt as shown
     * after launching the page, so on later launches PrivacyConsent.isAgreed no longer excludes
     * the splash routes.
     */
    private fun showGrantVipPage() {
        if (hasNavigated) return
        hasNavigated = true
        GrantVipForLaunchAct.launch(
            activity,
            EventHelper().apply {
                fromPage = PageTag.LAUNCH.des
            }
        )
        PrivacyConsent.markShown()
        activity.finish()
    }
}
