/*
 * Decides whether to show an ad each time MainActivity reaches ON_START, and tracks timing in
 * Prefs. The instance registers itself as a lifecycle observer when it is built. ON_START and
 * ON_DESTROY both store the time elapsed since the shared sessionTime under a key for the current
 * month and day, and ON_START then runs loadAndShowAd. That method returns early on the one-shot
 * skip flag, a type-1 VIP, a finishing activity, a stored duration below the active threshold, or
 * a last ad inside the configured interval. Otherwise it loads AD_22016, and a successful load
 * stamps adStartTime. sessionTime and skipAd live in the companion, so all instances share them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdContainer
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.BatteryInfo
import unnamed.Prefs
import unnamed.StringDecoder

/**
 * 广告控制器
 */
class MainActivityAdManage(private var activity: MainActivity): LifecycleObserver {

    /**
     * For todayTime it writes the milliseconds since sessionTime under today's key, replacing any
     * value there, then restarts sessionTime; any other type stores the current epoch milliseconds
     * under its type name.
     */
    private fun recordTime(type: TimeType) {
        //记录今日时长
        if(type == TimeType.todayTime) {
            val endTime = System.currentTimeMillis()
            // Example: sessionTime 1,000,000 and now 1,045,000 stores 45000.
            val diffTime = endTime - sessionTime
            Prefs.getStore().put(getTodayKeyByTime(), diffTime)
            sessionTime = System.currentTimeMillis()
        }else{
            Prefs.getStore().put(type.getTypeName(), System.currentTimeMillis())
        }
    }

    /**
     * Only adStartTime reads its own key; every other type reads today's key, and a missing value
     * yields 0.
     */
    private fun getSavedTime(type: TimeType) : Long {
        return if(TimeType.adStartTime == type) {
            Prefs.getStore().getLong(type.getTypeName(), 0L)
        }else{
            Prefs.getStore().getLong(getTodayKeyByTime(), 0L)
        }
    }

    /**
     * 获取今天的时长对应的 key
     */
    private fun getTodayKeyByTime(): String {
        val info = BatteryInfo
        info.refresh()
        // BatteryInfo is refreshed first so the month and day match this call; a new day gives a
        // new key, which reads as 0 until written.
        return TimeType.todayTime.toString() + "_" + info.getMonth() + "_" + info.getDay()
    }


    fun setActivity(activity: MainActivity) {
        this.activity = activity
    }

    fun getActivity() : MainActivity {
        return activity
    }

    /**
     * Registration uses the activity passed at construction; setActivity only swaps the field and
     * does not move the observer.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Lifecycle 监听
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.printLog(StringDecoder.decode(""))
        recordTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.printLog(StringDecoder.decode(""))
        // Time is recorded before loading so loadAndShowAd compares against the duration just
        // stored.
        recordTime(TimeType.todayTime)
        loadAndShowAd()
    }

    /**
     * 按条件加载并展示广告
     */
    private fun loadAndShowAd() {
        Tag.printTagged(StringDecoder.decode(""))
        // A false skipAd suppresses exactly one attempt: after setSkipAd(false), the next ON_START
        // returns here and resets the flag to true.
        if(!skipAd) {
            skipAd = true //恢复
            return
        }
        if (AppSettings.hasType1Vip()) {
            //如果是会员
            return
        }
        if (activity.isFinishing) {
            return
        }
        /** 读取广告配置属性 */
        val adConfig = AdManager.adConfig
        /** 读取今日记录的时间 */
        val appStartTime = getSavedTime(TimeType.todayTime)
        // A null config falls back to 30 seconds below; special channels use their own setting.
        val userActiveDuration = if (adConfig == null) {
            null
        } else if (AdManager.isSpecialChannel()) {
            adConfig.specialUserActiveDuration
        } else {
            adConfig.userActiveDuration
        }
        // Config values are seconds and stored times milliseconds: with 30, a stored 20000 ms is
        // under 30000, so no ad is shown.
        if (appStartTime < (userActiveDuration ?: 30) * 1000) {
            //未达到配置的时间，不展示广告
            return
        }

        /** 上次广告展示的时间 */
        val adStartTime = getSavedTime(TimeType.adStartTime)
        /** 广告展示的间隔 */
        val showAdInterval = if (adConfig == null) {
            null
        } else if (AdManager.isSpecialChannel()) {
            adConfig.specialMainActivtyAdInterval
        } else {
            adConfig.mainActivtyAdInterval
        }
        // A zero adStartTime means no ad has loaded yet, so the interval is skipped; otherwise,
        // with interval 30 and the last load 10 s ago, 10000 < 30000 and it returns.
        if (System.currentTimeMillis() - adStartTime < (showAdInterval ?: 30) * 1000 && adStartTime != 0L) {
            return
        }

        AdShowController.Builder(AdTag.AD_22016)
            .setShowWhenLoaded()
            .setBypassLimit()
            .withAdContainer(AdContainer())
            .withListener(object : AdListener6() {
                override fun onAdLoaded(controller: AdShowController) {
                    // The interval is measured from load time, since the timestamp is written here
                    // in onAdLoaded.
                    recordTime(TimeType.adStartTime)
                }
            })
            .build().loadAd(activity)
    }

    companion object {
        /** 本次计时开始的时间 */
        private var sessionTime: Long = System.currentTimeMillis()
        /**
         * Defaults to true, which lets ads proceed; see the check in loadAndShowAd.
         */
        private var skipAd: Boolean = true

        /**
         * Starts a new timing segment so the next todayTime record measures from now.
         */
        fun resetSessionStart(){
            sessionTime = System.currentTimeMillis()
        }

        fun setSkipAd(skip: Boolean) {
            skipAd = skip
        }

        fun isSkipAd() : Boolean{
            return skipAd
        }
    }
}
