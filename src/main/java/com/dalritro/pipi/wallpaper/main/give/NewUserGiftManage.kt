/*
 * Manages a new-user gift flow: it decides whether the gift applies, shows its dialogs, drives a
 * floating entry view, and runs rewarded ads that can refresh the gift task state. Two server
 * responses are cached in memory: `giftInfo` from `refreshGiftInfo` (throttled) and `giftBean`
 * from `requestGiftBean`, which runs only after a rewarded ad closes. A shared-preferences boolean
 * under `spKey` records whether the gift was shown; it is written only by `markGiftShown` and
 * gates both the first dialog and the float view's reappearance. The object also acts as a
 * RecyclerView scroll listener that cancels or schedules delayed work on one handler.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.AdPreloader
import unnamed.CustomToast
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.FloatViewAnimator
import unnamed.HttpCallbacks
import unnamed.ReportSender
import unnamed.StringDecoder

@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    /**
     * Bound to the looper of whichever thread first touches this object; the `!!` throws if that
     * thread has no looper, so first access must happen on a looper thread such as the main
     * thread.
     */
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Set only when a `refreshGiftInfo` fetch succeeds, so failed fetches do not start the
     * 10-second throttle window.
     */
    private var lastFetchTime = 0L
    private var giftInfo: GiftUserInfo? = null
    private var giftBean: NewUserGiftBean? = null
    /**
     * Holds the one bound entry view; while it is null, `attachScrollListener`, `dismissFloatView`
     * and `tryShowFloatView` do nothing.
     */
    private var floatView: View? = null
    private val spKey: String = StringDecoder.decode("")

    fun getActivityUserCount(): Int {
        // Gives a fixed fallback until `refreshGiftInfo` has stored a parsed response.
        return giftInfo?.activityUserCount ?: 5600
    }

    fun getActivityUserList(): ArrayList<UserInfo> {
        return giftInfo?.activityUserList ?: ArrayList()
    }

    fun showNewUserGiftDialog(activity: Activity, triggerSource: TriggerSource, closeCallBack: () -> Unit = {}) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(NewUserGiftDialog(activity, triggerSource) { closeCallBack() })
            .show()
    }

    fun isGiftEnabled(): Boolean {
        return if (AppSettings.hasType1Vip() || !AdManager.shouldShowAd()) {
            false
        } else {
            // A missing `adConfig` yields `null != 0`, which is true, so the gift is enabled
            // whenever the wallpaper type count is exactly 1.
            AdManager.adConfig?.showNewUserGift != 0 &&
                    WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper) == 1
        }
    }

    fun reset() {
    }

    fun getRemainingNum(): Int {
        // Returns -1 when no task data has been loaded, which callers can tell apart from a real
        // count; otherwise, for example, needNum 3 and completeNum 1 give 2.
        if (giftBean == null) return -1
        return giftBean!!.needNum - giftBean!!.completeNum
    }

    private fun isTaskDone(): Boolean {
        // A null bean makes the comparison false, so the task counts as not done until data
        // arrives.
        return giftBean?.taskStatus == 2
    }

    private fun requestGiftBean() {
        val requestMap = JSONObject()
        requestMap.put(StringDecoder.decode(""), StringDecoder.decode(""))
        requestMap.put(StringDecoder.decode(""), 0)
        ReportSender().post(requestMap, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // A null payload clears the cached bean, while a failed request leaves the
                // previous bean in place.
                giftBean = if (data == null) null else
                    GsonUtils.fromJson(
                        data.optString(StringDecoder.decode("XFBNUA==")),
                        NewUserGiftBean::class.java
                    )
                // Runs after every successful response, including one whose payload was null.
                AppSettings.updateMainBodyType()
            }

            override fun onFailure(data: JSONObject?) {
                // no-op
            }
        })
    }

    fun showDoubleRewardDialog(activity: Activity) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(NewUserDoubleRewardDialog(activity))
            .show()
    }

    fun showRewardDialog(activity: Activity, rewardType: RewardType) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(NewUserRewardDialog(activity, rewardType))
            .show()
    }

    fun showFloatView(freeRewardsShowPending: View) {
        if (AppSettings.hasType1Vip()) {
            return
        }
        if (!AdManager.shouldShowAd() || AdManager.adConfig?.showNewUserGift == 0) {
            return
        }
        // The view is stored and bound before the dialog decision, so the close button and click
        // handling work in both branches.
        floatView = freeRewardsShowPending
        bindFloatView()
        // The flag is set only by `markGiftShown`, so the dialog opens on each call until
        // something calls that method.
        if (isGiftShown()) {
            reset()
        } else {
            // Show dialog
            showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
        }
    }

    fun requestRewardAd(
        activity: Activity,
        adTag: String,
        from: String,
        adContainer: View? = null,
        requestGiftBean: Boolean = false,
        call: (Boolean) -> Unit
    ) {
        // The passed view is shown before loading starts and hidden again in both `onAdFailed` and
        // `onAdClosed`.
        adContainer?.visibility = View.VISIBLE
        AdShowController.Builder(adTag, from, AdType.MOTIVATIONAL)
            .setBypassLimit()
            .withAdContainer(AdContainer())
            .withListener(object : AdListener6() {

                // Belongs to this one listener instance, so each ad request starts with no reward
                // earned.
                private var getReward = false

                override fun onAdFailed(it: AdShowController) {
                    adContainer?.visibility = View.GONE
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onAdClicked(it: AdShowController) {
                }

                override fun onAdClosed(it: AdShowController) {
                    // On the special channel, two more ads are loaded against the current top
                    // activity and one ad code is preloaded once this ad closes.
                    if (AdManager.isSpecialChannel()) {
                        // Get ad on top activity
                        val topActivity = ActivityUtils.getTopActivity()
                        AdShowController.Builder(AdTag.AD_22020)
                            .setShowWhenLoaded()
                            .setBypassLimit()
                            .build()
                            .loadAd(topActivity)
                        AdPreloader.getInstance().preload(topActivity, listOf(AdTag.AD_11006.adCode))
                        AdShowController.Builder(AdTag.AD_20004)
                            .setShowWhenLoaded()
                            .setBypassLimit()
                            .build()
                            .loadAd(topActivity)
                    }
                    // Do track
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            from,
                            null,
                            StringDecoder.decode("")
                        )
                    )
                    adContainer?.visibility = View.GONE
                    // Closing also sets the flag, so an `onAdRewarded` that arrives after close
                    // still invokes `call`.
                    getReward = true
                    CustomToast(activity, R.layout.toast_customize_ui_layout).show()
                    if (requestGiftBean) {
                        // The fetch is asynchronous, so `isTaskDone()` in `onAdRewarded` reads
                        // whatever bean is cached at that moment, not necessarily this fetch's
                        // result.
                        NewUserGiftManage.requestGiftBean()
                    }
                }

                override fun onAdRewarded(it: AdShowController) {
                    //track
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            from,
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // `call` runs only when `onRewardEarned` or `onAdClosed` has already fired,
                    // and it receives the cached task state.
                    if (getReward) {
                        call(isTaskDone())
                    }
                }

                override fun onRewardEarned(it: AdShowController) {
                    getReward = true
                }
            })
            .build()
            .loadAd(activity)
    }

    private fun bindFloatView() {
        // Each lookup uses a safe call, so a layout that lacks one of these children simply skips
        // that step.
        floatView?.findViewById<TextView>(R.id.freeRewardsText)?.text = StringDecoder.decode("")
        floatView?.findViewById<ImageView>(R.id.videoImageView)
            ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        floatView?.findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener { onFloatCloseClicked(it) }
        floatView?.setOnClickListener { onFloatClicked(it) }
    }

    private fun onFloatClicked(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }

    private fun onFloatCloseClicked(view: View) {
        dismissFloatView()
    }

    /** Hides the new-user gift popup (the floating gift entry) if it shows. */
    fun dismissDialog() = dismissFloatView()

    /** Shows the new-user gift popup again when the gift is still pending. */
    fun tryShowDialog() = tryShowFloatView()

    fun dismissFloatView() {
        // Posting onto the view's queue runs the hide on the UI thread even when this is called
        // from elsewhere.
        floatView?.post { hideFloatView() }
    }

    private fun hideFloatView() {
        floatView?.visibility = View.GONE
        // Dropping the reference detaches the manager from this view; a later `showFloatView` is
        // needed to bind a new one.
        floatView = null
    }

    fun refreshGiftInfo() {
        // Fetches when nothing is cached or the last success is over 10,000 ms old: with a success
        // at t=0, a call at 8 s is skipped and one at 12 s fetches; calls made before a response
        // arrives each start a fetch.
        if (giftInfo == null || System.currentTimeMillis() - lastFetchTime > 10 * 1000) {
            ReportSender().fetch(object : HttpCallbacks.JsonCallback {
                override fun onSuccess(data: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    giftInfo = if (data == null) null else
                        GsonUtils.fromJson(
                            data.optString(StringDecoder.decode("XFBNUA==")),
                            GiftUserInfo::class.java
                        )
                }

                override fun onFailure(data: JSONObject?) {
                    // no-op
                }
            })
        }
    }

    fun isGiftShown(): Boolean {
        return SPUtils.getInstance().getBoolean(spKey, false)
    }

    fun isGiftPending(): Boolean {
        // Uses the same VIP and ad checks as `isGiftEnabled`, but drops the wallpaper-count check
        // and adds the not-yet-shown check.
        return !AppSettings.hasType1Vip()
                && AdManager.shouldShowAd()
                && AdManager.adConfig?.showNewUserGift != 0
                && !isGiftShown()
    }

    fun markGiftShown() {
        SPUtils.getInstance().put(spKey, true)
    }

    fun attachScrollListener(freeRewardsScrollPending: RecyclerView) {
        if (floatView == null) return
        // Registers this singleton itself, so the scroll callbacks below act on the shared float
        // view and handler.
        freeRewardsScrollPending.addOnScrollListener(NewUserGiftManage)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Once scrolling stops, the delayed reset runs only if scrolling does not resume
            // within 1500 ms.
            handler.postDelayed(
                {
                    // Reset
                    resetAfterDelay()
                },
                1500
            )
        } else {
            tryShowFloatView()
            // Clears every pending callback on this handler; the handler is used only for the
            // delayed reset, so this cancels just that reset.
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun tryShowFloatView() {
        // Proceeds only after `markGiftShown` has set the flag.
        if (!isGiftShown()) {
            return
        }
        // Show float view on main thread.
        floatView?.post { showFloatViewAnimated() }
    }

    private fun resetAfterDelay() {
        reset()
    }

    private fun showFloatViewAnimated() {
        // Fades the stored view in over 200 ms; this runs later from the posted runnable and reads
        // `floatView` at that time.
        FloatViewAnimator.fadeIn(floatView!!, 200L)
    }
}
