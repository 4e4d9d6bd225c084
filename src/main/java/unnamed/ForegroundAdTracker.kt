/*
 * Counts started activities through the activity lifecycle callbacks, starts a main-looper timer
 * when that count falls to zero, and on the next activity start decides whether to cover that
 * activity's window with a full-screen ad. The timer marks an ad as due only if it fires before
 * any activity starts again and no skip was requested. A skip set through the request methods
 * lasts until the next return to the foreground consumes it. The ad listener removes the overlay
 * and posts EventBus events, reading checkPending to tell whether the app has left the foreground
 * again meanwhile.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

/**
 * 全局跟踪 App 前后台切换，返回前台时按条件展示全屏广告。
 *
 * 原理：
 * - 每个 Activity onStart 时 startedCount+1，onStop 时 -1
 * - 计数归零 = App 退到后台 → 设 checkPending=true，delayMillis 后若未 forceSkip 则设 adPending=true
 * - 回到前台（checkPending 时 onStart 再被调） → 展示广告或发送事件
 *
 * 单例模式。
 */
object ForegroundAdTracker : Application.ActivityLifecycleCallbacks {

    /**
     * The handler ignores messages with any other what value.
     */
    private const val MSG_CHECK_AD = 0x10001
    /**
     * Started-but-not-stopped activities; the check below uses <= 0, so a count that drifts
     * negative still counts as background.
     */
    var startedCount = 0
    /**
     * Set when the app goes to the background and cleared on the next activity start; the ad
     * callbacks also read it to skip the dismiss event if the app left again.
     */
    var checkPending = false
    private var forceSkip = false

    /** 为 true 表示全屏广告将在下次进入前台时展示 */
    var adPending = false
    /**
     * Minimum time away before an ad is due; it is read when the timer is scheduled, so a change
     * applies from the next backgrounding.
     */
    var delayMillis: Long = 5000

    // ─── 公开 API ──────────────────────────────────────────────

    fun requestSkip() {
        // Stays true until onActivityForeground consumes it, and while true it also stops the
        // timer from setting adPending.
        forceSkip = true
    }

    /** 离开 App 去系统页面前调用：这次回到前台不展示广告 */
    fun checkAdPending() = requestSkip()

    /**
     * Same effect as requestSkip, like the other alias methods here.
     */
    fun ignoreNextForeground() = requestSkip()

    /** 跳去支付前调用 */
    fun trackStart() = requestSkip()

    /**
     * Returns the singleton object itself.
     */
    val instance: ForegroundAdTracker
        get() = this

    fun isCheckPending(): Boolean = checkPending

    // ─── Handler 定义 ─────────────────────────────────────────

    private var uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Example with the default 5000 ms: the app leaves at 0 s; if it returns at 3 s, the
            // message was already removed, but if it returns at 7 s, this ran at 5 s and the ad is
            // shown.
            super.handleMessage(msg)
            if (msg.what != MSG_CHECK_AD) return
            if (forceSkip) return
            adPending = true
            Tag.fallbackTag(StringDecoder.decode(""))
        }
    }

    // ─── 内部逻辑 ─────────────────────────────────────────────

    /** Whether the next return to the foreground shows no ad. */
    fun isForceSkip(): Boolean = forceSkip

    private fun clearForceSkip() {
        // adPending is cleared together with forceSkip so an ad earned in this background period
        // is not carried over to a later return.
        forceSkip = false
        adPending = false
    }

    /** App 退到后台时启动检查倒计时 */
    private fun scheduleCheck(activity: Activity) {
        checkPending = true
        Tag.fallbackTag(StringDecoder.decode(""))
        // Removing every pending message first restarts the countdown instead of stacking a second
        // timer.
        uiHandler.removeCallbacksAndMessages(null)
        uiHandler.sendEmptyMessageDelayed(MSG_CHECK_AD, delayMillis)
    }

    /** App 返回前台（checkPending 时被调用），执行广告展示或发送事件 */
    private fun onActivityForeground(activity: Activity) {
        checkPending = false
        Tag.fallbackTag(StringDecoder.decode("") + activity.localClassName)
        // Cancels the countdown so a return before delayMillis never sets adPending.
        uiHandler.removeCallbacksAndMessages(null)

        // forceSkip 时跳过本次广告
        if (forceSkip) {
            // Clearing here also drops an ad that became due while away.
            clearForceSkip()
            return
        }

        // 只处理 Activity 栈中的 Activity
        if (!BaseActivity.getActivityStack().any { it.localClassName == activity.localClassName }) return
        // Only BaseActivity subclasses can opt out, through isSkipAdEnabled.
        if (shouldSkipAd(activity)) { clearForceSkip(); return }

        // 回到 MainActivity 时重置其广告标记
        if (activity.javaClass.name == MainActivity::class.java.name) {
            Tag.fallbackTag(StringDecoder.decode(""))
            MainActivityAdManage.setSkipAd(false)
        }

        // No ad while that screen is loaded and showing; the pending flags are reset.
        if (PopularRecommendActivity.isLoaded() && PopularRecommendActivity.isShown()) {
            clearForceSkip(); return
        }

        // Each return that gets this far resets the app badge count to zero.
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)

        if (adPending) {
            clearForceSkip()
            Tag.fallbackTag(StringDecoder.decode(""))
            showFullScreenAd(activity)
        } else {
            postMainEvent()
        }
    }

    private fun shouldSkipAd(activity: Activity): Boolean {
        // Any other Activity type never skips.
        return activity is BaseActivity && activity.isSkipAdEnabled
    }

    /** 顶部 Activity 为 MainActivity 时通过 EventBus 发送事件 */
    private fun postMainEvent() {
        val top = BaseActivity.getTopActivity()
        // The event is dropped unless the top of the stack is a MainActivity.
        if (top is MainActivity) {
            EventBus.getDefault().post(MainEnterEvent())
        }
    }

    private fun showFullScreenAd(activity: Activity) {
        // Both are filled in by onAdLoaded; if the ad fails before loading, the removeView calls
        // below do nothing.
        var decorView: ViewGroup? = null
        var adView: android.view.View? = null

        AdShowController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FULL)
            .withListener(object : AdShowListener() {
                override fun onAdClosed(controller: AdShowController) {
                    decorView?.removeView(adView)
                    // checkPending true means the app went to the background while the ad was up,
                    // so no dismiss event is posted.
                    if (!ForegroundAdTracker.checkPending) {
                        EventBus.getDefault().post(AdDismissEvent())
                    }
                    // Closing and completion also try posting MainEnterEvent; failure and skip do
                    // not.
                    ForegroundAdTracker.postMainEvent()
                }

                override fun onAdFailed(controller: AdShowController) {
                    decorView?.removeView(adView)
                    if (!ForegroundAdTracker.checkPending) {
                        EventBus.getDefault().post(AdDismissEvent())
                    }
                }

                override fun onAdSkipped(controller: AdShowController) {
                    decorView?.removeView(adView)
                    if (!ForegroundAdTracker.checkPending) {
                        EventBus.getDefault().post(AdDismissEvent())
                    }
                }

                override fun onAdLoaded(controller: AdShowController) {
                    try {
                        decorView = activity.window.decorView as ViewGroup
                        val layoutInflater = LayoutInflater.from(activity)
                        // Inflated without a parent, then added to the decor view with
                        // MATCH_PARENT so it covers the whole window.
                        adView = layoutInflater.inflate(R.layout.layout_ad_full_screen, null)
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        decorView?.addView(adView, layoutParams)

                        val adContainer = AdContainer()
                        // The ad is drawn into the flAdRoot FrameLayout inside the inflated
                        // overlay.
                        adContainer.setView(adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                        controller.showAd(activity, adContainer)
                    } catch (e: Exception) {
                        // 广告 view 创建失败不影响后续逻辑
                    }
                }

                override fun onAdCompleted(controller: AdShowController) {
                    if (!ForegroundAdTracker.checkPending) {
                        EventBus.getDefault().post(AdDismissEvent())
                    }
                    ForegroundAdTracker.postMainEvent()
                }

                override fun onAdShown(controller: AdShowController) {
                    // Counts each shown ad with AdFrequencyLimiter.
                    AdFrequencyLimiter.recordShow()
                }
            })
            .build()
            .loadAd(activity)
    }

    // ─── Lifecycle Callbacks ──────────────────────────────────

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // The count rises before the check, so the first activity back makes it 1.
        startedCount++
        Tag.fallbackTag(StringDecoder.decode("") + activity.localClassName)
        if (checkPending) {
            onActivityForeground(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Example: two activities started, both stopped; the count goes 2, 1, 0 and only the
        // second stop schedules the check.
        startedCount--
        Tag.fallbackTag(StringDecoder.decode("") + activity.localClassName)
        if (startedCount <= 0) {
            scheduleCheck(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Calls AppSettings.mainBodyType only when the class name matches the decoded value and
        // ConfigManager reports a first launch.
        if (activity.javaClass.name == StringDecoder.decode("") && ConfigManager.getInstance().isFirstLaunch) {
            AppSettings.mainBodyType()
        }
    }
}
