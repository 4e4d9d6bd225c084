/*
 * Runs the flow for setting a landing wallpaper, ending in either applying it or starting an
 * activity for LandingWallpaperService. When the ad gate is off, showLanding applies the wallpaper
 * at once. Otherwise a VIP check runs, and if that fails, a support-author dialog leads to a
 * motivational ad. applyWallpaperDirectly is the shared end point: if LandingCache reports the
 * wallpaper active, it saves the source and preview group and reports success. If not, it calls
 * startLandingService, which launches an activity for result with request code 400.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 描述:引流流程控制
 */
object LandingFlowController {

    /**
     * The cache is saved only in the active branch, so a call that has to start the service first
     * saves nothing yet.
     */
    private fun applyWallpaperDirectly(
        activity: Activity,
        bean: LandingBean,
        landingElementGroupBean: LandingElementGroupBean,
    ) {
        if (LandingCache.isWallpaperActive(activity.applicationContext)) {
            LandingCache.saveSource()
            LandingCache.savePreviewGroup()
            WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.GRAVITY_WALLPAPER, bean, PageTagHelper.getPageTag(activity))
        } else {
            startLandingService(activity)
        }
    }

    /**
     * Ads apply only when AdManager allows them, none of the three VIP kinds is held, and either
     * the source matches 288 or no wallpaper is set. For example, a non-VIP user with a wallpaper
     * already set and a different source gets no ad.
     */
    private fun shouldShowAd(): Boolean {
        return AdManager.shouldShowAd()
                && !AppSettings.hasType1Vip()
                && !AppSettings.hasType2Vip()
                && !AppSettings.hasPremiumVip()
                && (AppSettings.isSameSource(288) || !WallPaperModuleHelper.isWallpaperSet())
    }

    /**
     * Nothing happens until the dialog's onAction fires. Then a counter is incremented by 1, and a
     * motivational ad is built with its limit bypassed, attached to adContainer and loaded.
     */
    private fun showRewardedLanding(
        activity: Activity,
        bean: LandingBean,
        landingElementGroupBean: LandingElementGroupBean,
        adContainer: ViewGroup,
    ) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            actionType = 8
            fromPage = StringDecoder.decode("")
        }, object : ActionCallback {
            override fun onAction() {
                AppSettings.incrementCount(StringDecoder.decode(""), 1)
                AdShowController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .setBypassLimit()
                    .withAdContainer(AdContainer().apply {
                        attach(adContainer)
                    })
                    .withListener(object : AdShowListener() {
                        // 奖励时已设置壁纸，关闭时不再重复设置
                        private var applied = false

                        override fun onAdShown(adController: AdShowController) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.adEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    element = StringDecoder.decode(""),
                                    status = StringDecoder.decode("")
                                )
                            )
                        }

                        // The config is refreshed on close, and the wallpaper is applied here only
                        // when no reward came first.
                        override fun onAdClosed(adController: AdShowController) {
                            AppSettings.refreshCachedConfig()
                            if (!applied) applyWallpaperDirectly(activity, bean, landingElementGroupBean)
                        }

                        // A failed ad refreshes the config but applies no wallpaper, so the flow
                        // stops here.
                        override fun onAdFailed(adController: AdShowController) {
                            AppSettings.refreshCachedConfig()
                        }

                        override fun onAdRewarded(adController: AdShowController) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.adEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            // The flag is set before applying, so a later onAdClosed on this same
                            // listener skips the second apply.
                            applied = true
                            applyWallpaperDirectly(activity, bean, landingElementGroupBean)
                        }

                    }).build()
                    .loadAd(activity)
            }

        })
    }

    /**
     * With the ad gate off, the wallpaper is applied straight away. With it on, checkVipBeforeSet
     * decides: onSuccess applies directly, and onFailure moves to the rewarded-ad path. The Int
     * values passed to both callbacks are not used.
     */
    fun showLanding(
        activity: Activity,
        bean: LandingBean,
        landingElementGroupBean: LandingElementGroupBean,
        adContainer: ViewGroup,
    ) {
        if (shouldShowAd()) {
            WallPaperModuleHelper.checkVipBeforeSet(activity, EventHelper().apply {
                this.bean = bean
                actionType = 8
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }, object : PayCallback2<Int, Int> {
                override fun onSuccess(obj: Int) {
                    applyWallpaperDirectly(activity, bean, landingElementGroupBean)
                }

                override fun onFailure(obj: Int) {
                    showRewardedLanding(activity, bean, landingElementGroupBean, adContainer)
                }
            })
        } else {
            applyWallpaperDirectly(activity, bean, landingElementGroupBean)
        }
    }

    /**
     * A banner load starts first, and ForegroundAdTracker.requestSkip is called just before the
     * launch. The ComponentName extra points at LandingWallpaperService in this application, and
     * the result comes back to the calling activity under request code 400.
     */
    fun startLandingService(activity: Activity) {
        BannerAdLoader.loadBanner(activity)
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(
                activity.getApplication(),
                LandingWallpaperService::class.java
            )
        )
        ForegroundAdTracker.requestSkip()
        activity.startActivityForResult(intent, 400)
    }

    /**
     * Uses the same active check as applyWallpaperDirectly, but shows a non-cancelable success
     * dialog instead of calling onSetSuccess. When the wallpaper is not active, it launches the
     * service activity again.
     */
    fun showSetSuccessDialog(activity: Activity) {
        if (LandingCache.isWallpaperActive(activity.applicationContext)) {
            LandingCache.saveSource()
            LandingCache.savePreviewGroup()

            DialogFactory.DialogBuilder(activity).setCancelable(false).setContent(
                MakeWallpaperSetUpDialog(
                    activity,
                    SetUpDialogType.success, null, StringDecoder.decode("")
                )
            ).show()
        } else {
            startLandingService(activity)
        }

    }
}
