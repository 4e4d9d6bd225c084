/*
 * Keeps one rewarded ad and the caller's state callback in shared singleton fields. loadAd builds
 * the ad with a listener that forwards close, reward and show-failure events to whichever callback
 * is current. showAd records the callback and shows the ad only when its state is LOADED. So
 * loadAd must run first; otherwise the callback gets FINISH at once and the stored ad is dropped.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * 插屏广告管理器
 */
object InterstitialAdManager {

    private var ad: RewardedAd? = null
    //回调
    var callback: AdStateCallback? = null

    /**
     * 展示广告，必须先请求广告后展示才能有效，如果广告未加载，那么直接回调结束状态
     * @param activity
     * @param adCallback
     */
    fun showAd(activity: Activity, adCallback: AdStateCallback?) {
        // Stored before showing because the listener built in loadAd reads this field, not
        // adCallback; a later showAd replaces it.
        callback = adCallback
        if (ad?.getState() == AdStateEnum.LOADED) {
            ad?.show(activity)
        } else {
            adCallback?.onStateChanged(AdStateEnum.FINISH)
            this.ad = null
        }
    }

    /**
     * 请求广告 建议预知展示广告时机提前请求广告
     * @param activity
     */
    fun loadAd(activity: Activity) {
        // When ads are disabled, ad keeps its previous value, so showAd may still act on an older
        // ad.
        if (MainActivity.activityAccess.isAdDisabled()) {
            return
        }
        Tag.printTagged(StringDecoder.decode(""))
        val rewardedAd: RewardedAd? = AdShowController.Builder(AdTag.AD_20002)
            .withListener(object : RewardedAdCallback() {
                override fun onAdClosed(adItem: RewardedAd) {
                    super.onAdClosed(adItem)
                    //关闭
                    callback?.onStateChanged(AdStateEnum.CLOSE)
                    // Cleared after close so later listener events don't reach a finished caller.
                    callback = null
                }

                override fun onRewarded(adItem: RewardedAd) {
                    super.onRewarded(adItem)
                    //奖赏
                    callback?.onStateChanged(AdStateEnum.FINISH)
                }

                override fun onAdShowFailed(adItem: RewardedAd) {
                    super.onAdShowFailed(adItem)
                    //广告展示失败
                    callback?.onStateChanged(AdStateEnum.SHOW_FAILED)
                }

                override fun onAdShown(adItem: RewardedAd) {
                    super.onAdShown(adItem)
                    EventBus.getDefault().postSticky(StickyEvent(StringDecoder.decode(""), 0))
                }

                override fun onAdCompleted(adItem: RewardedAd) {
                    super.onAdCompleted(adItem)
                    EventBus.getDefault().postSticky(StickyEvent(StringDecoder.decode(""), 1))
                }
            })
            .build()
        ad = rewardedAd
        rewardedAd?.loadAd(activity)
    }
}
