/*
 * Decides how a magic wallpaper gets applied. setWallpaper first checks whether an ad gate
 * applies, then either applies at once, runs a VIP check, or falls back to a support dialog that
 * leads to a rewarded ad. Applying means one of two things: when WallpaperStateHelper reports a
 * pending setup, that state is reset and success is reported; otherwise an activity is started for
 * result with request code 300. showSuccessDialog takes the same pending branch but shows a dialog
 * instead. In the ad listener, the applied flag keeps a reward followed by a close from applying
 * twice.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object MagicWallpaperLauncher {

    /**
     * The pending check comes first. When it holds, the state is reset and success is reported
     * with the activity's page tag, and the service is not started.
     */
    private fun applyMagicWallpaper(activity: Activity, bean: MagicBean) {
        val xw = WallpaperStateHelper
        val applicationContext = activity.applicationContext
        if (xw.isPendingSetup(applicationContext)) {
            xw.resetState()
            WallPaperModuleHelper.onSetSuccess(
                activity,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                PageTagHelper.getPageTag(activity)
            )
        } else {
            startMagicWallpaperService(activity)
        }
    }

    /**
     * Check if we should show ad before setting wallpaper.
     */
    private fun shouldShowAd(): Boolean {
        // AdManager's answer is a hard gate: when it says no, VIP status and source are never
        // consulted.
        val adAvailable = AdManager.shouldShowAd()
        if (!adAvailable) return false
        val o = AppSettings
        // An ad applies only to users with none of the three VIP kinds, and then only when the
        // source matches 288 or no wallpaper is set yet. Example: no VIP, source not 288,
        // wallpaper already set gives false, so the wallpaper is applied directly.
        return !(o.hasType1Vip() || o.hasType2Vip() || o.hasPremiumVip()) &&
                (o.isSameSource(288) || !WallPaperModuleHelper.isWallpaperSet())
    }

    /**
     * Only the dialog's onAction callback starts the ad load. The ad is motivational and built
     * with its show limit bypassed.
     */
    private fun showRewardedAdInternal(activity: Activity, bean: MagicBean, group: ViewGroup) {
        val helper = WallPaperModuleHelper
        val helper1 = EventHelper()
        helper1.bean = bean
        helper1.actionType = 6
        helper1.fromPage = StringDecoder.decode("")
        helper.showSupportAuthorDialog(activity, helper1, object : ActionCallback {
            override fun onAction() {
                // The ad event is recorded before the controller is built, so it is counted even
                // when loading later fails.
                AppSettings.recordAdEvent(StringDecoder.decode(""), 1)
                AdShowController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .setBypassLimit()
                    .withListener(object : AdShowListener() {
                        // Set on the reward already: the close doesn't set it again
                        private var applied = false

                        override fun onAdRewarded(v: AdShowController) {
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            applied = true
                            applyMagicWallpaper(activity, bean)
                        }

                        // A failed ad only resets the cached config; the wallpaper is not applied
                        // on this path.
                        override fun onAdFailed(v: AdShowController) {
                            AppSettings.resetCachedConfig()
                        }

                        override fun onAdClosed(v: AdShowController) {
                            AppSettings.resetCachedConfig()
                            // A close with no prior reward still applies the wallpaper. After a
                            // reward the flag is already set, so this branch is skipped.
                            if (!applied) applyMagicWallpaper(activity, bean)
                        }

                        override fun onAdShown(v: AdShowController) {
                            // Tracking only; showing the ad changes no wallpaper state.
                            EventTracker2.track(
                                StringDecoder.decode(""),
                                EventTracker2.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    actionName = StringDecoder.decode(""),
                                    actionResult = StringDecoder.decode("")
                                )
                            )
                        }
                    })
                    .build()
                    .loadAd(activity)
            }
        })
    }

    /**
     * Set the magic wallpaper, going through the ad flow first when required.
     */
    fun setWallpaper(activity: Activity, bean: MagicBean, group: ViewGroup) {
        // Without an ad gate the wallpaper is applied at once. With one, the VIP check decides:
        // success applies directly, and failure goes to the rewarded-ad dialog.
        if (shouldShowAd()) {
            val helper = WallPaperModuleHelper
            val helper1 = EventHelper()
            helper1.bean = bean
            helper1.actionType = 6
            helper1.beanType = StringDecoder.decode("")
            helper1.fromPage = StringDecoder.decode("")
            // The Int results of both callbacks are ignored; only which callback fires matters.
            helper.checkVipBeforeSet(activity, helper1, object : PayCallback2<Int, Int> {
                override fun onSuccess(result: Int) {
                    applyMagicWallpaper(activity, bean)
                }

                override fun onFailure(result: Int) {
                    showRewardedAdInternal(activity, bean, group)
                }
            })
        } else {
            applyMagicWallpaper(activity, bean)
        }
    }

    /**
     * Show the success dialog, or start the wallpaper service when the check fails.
     */
    fun showSuccessDialog(activity: Activity, bean: MagicBean) {
        val xw = WallpaperStateHelper
        val applicationContext = activity.applicationContext
        // Same pending check as applyMagicWallpaper, but on success it shows a non-cancelable
        // set-up dialog instead of calling onSetSuccess.
        if (xw.isPendingSetup(applicationContext)) {
            xw.resetState()
            PopupDialog.Builder(activity)
                .setCancelable(false)
                .setContentDialog(
                    MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode(""))
                )
                .show()
        } else {
            startMagicWallpaperService(activity)
        }
    }

    /**
     * Start the activity that applies [MagicWallpaperService].
     */
    fun startMagicWallpaperService(activity: Activity) {
        // Preloads a banner ad before this activity hands control to the launched one.
        BannerAdLoader.preload(activity)
        // The extra carries the component of MagicWallpaperService inside this application, keyed
        // by a decoded name.
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(activity.getApplication(), MagicWallpaperService::class.java)
        )
        // The skip request is made just before the launch. The outcome returns through the
        // activity's result callback under request code 300.
        ForegroundAdTracker.requestSkip()
        activity.startActivityForResult(intent, 300)
    }
}
