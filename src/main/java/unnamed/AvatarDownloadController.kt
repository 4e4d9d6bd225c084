/*
 * Downloads an avatar's preview image, first deciding whether the user must pass a paid or ad
 * check. download asks shouldShowAd and isDownloaded; only when ads apply and the avatar has no
 * stored mark does it call WallPaperModuleHelper.checkVipBeforeSet. That callback either downloads
 * directly or shows a rewarded ad, and a reward stores a per-avatar mark before downloading.
 * downloadWithDialog shows a tracker, saves the image, then closes the dialogs and opens a success
 * dialog. Progress listeners are separate: updateProgress records the value and notifies every
 * registered listener.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

class AvatarDownloadController {

    /**
     * Kept in insertion order, so a listener added twice is notified twice, and removeListener
     * drops only its first occurrence.
     */
    private val listeners = mutableListOf<ProgressListener>()
    var progress = 0

    fun addListener(listener: ProgressListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ProgressListener) {
        listeners.remove(listener)
    }

    fun updateProgress(newProgress: Int) {
        // Assigned before notifying, so a listener that reads progress sees the new value; the
        // value is not clamped to any range.
        progress = newProgress
        listeners.forEach { it.onProgress(newProgress) }
    }

    fun download(
        activity: Activity,
        avatarBean: AvatarBean,
        eventHelper: EventHelper,
    ) {
        // Both conditions must hold; once storeDownloadMark has run for this id, later downloads
        // of the same avatar skip the check.
        if (shouldShowAd() && !isDownloaded(avatarBean)) {
            WallPaperModuleHelper.checkVipBeforeSet(
                activity, eventHelper,
                object : PayCallback2<Int, Int> {
                    // The Int arguments are ignored: the success path downloads at once, and the
                    // failure path goes to the rewarded ad.
                    override fun onSuccess(success: Int) {
                        onDownloadResult(success)
                    }

                    override fun onFailure(failure: Int) {
                        onRewardResult(failure)
                    }

                    fun onDownloadResult(result: Int) {
                        downloadWithDialog(activity, avatarBean, eventHelper)
                    }

                    fun onRewardResult(result: Int) {
                        showRewardAd(activity, avatarBean, eventHelper)
                    }
                }
            )
        } else {
            // 直接下载
            downloadWithDialog(activity, avatarBean, eventHelper)
        }
    }

    private fun shouldShowAd(): Boolean {
        // True only when AdManager allows ads, the user holds none of the three VIP kinds, and
        // either the source check passes or no wallpaper is set. For example, with ads on, no VIP,
        // a wallpaper set and the source check false, it returns false and download saves
        // directly.
        return if (AdManager.shouldShowAd()) {
            val config = AppSettings
            return !config.hasType1Vip() && !config.hasType2Vip() && !config.hasPremiumVip() &&
                    (config.isSameSource(288) || !WallPaperModuleHelper.isWallpaperSet())
        } else false
    }

    private fun isDownloaded(avatarBean: AvatarBean): Boolean {
        // The key is a decoded prefix followed by the avatar id, and it must match the key written
        // in storeDownloadMark; a missing key reads as false.
        return Prefs.store().getBoolean("${StringDecoder.decode("")}${avatarBean.id}", false)
    }

    private fun showRewardAd(activity: Activity, avatarBean: AvatarBean, eventHelper: EventHelper) {
        // The loading indicator is hidden in onAdFailed and onAdClosed, but not in onRewarded.
        AppSettings.showLoading(activity = activity)

        // 打开激励广告
        AdShowController.Builder(AdTag.AD_44037)
            .setBypassLimit()
            .withListener(object : RewardedAdCallback() {
                override fun onRewarded(view: RewardedAd) {
                    // 激励成功后记录并下载
                    storeDownloadMark(avatarBean)
                    downloadWithDialog(activity, avatarBean, eventHelper)
                }

                override fun onAdOpened(view: RewardedAd) {}

                override fun onAdFailed(view: RewardedAd) {
                    AppSettings.hideLoading()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdClosed(view: RewardedAd) {
                    AppSettings.hideLoading()
                }
            })
            .build()
            .loadAd(activity)
    }

    private fun storeDownloadMark(avatarBean: AvatarBean) {
        Prefs.store().put(
            "${StringDecoder.decode("")}${avatarBean.id}",
            true
        )
    }

    private fun downloadWithDialog(
        activity: Activity,
        avatarBean: AvatarBean,
        eventHelper: EventHelper,
    ) {
        val editView = StringDecoder.decode("")
        // A null previewImage is replaced by an empty string rather than stopping the download.
        val imageUrl = avatarBean.previewImage ?: ""

        // The tracker is dismissed in both onError and onSuccess, so each save attempt closes it.
        DownloadTracker.show(editView, activity)
        AvatarDownloader.save(activity, imageUrl, object : SaveCallback {
            override fun onError(error: MediaSaveError) {
                DownloadTracker.dismiss()
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            override fun onSuccess() {
                // 下载成功
                DownloadTracker.dismiss()
                AvatarDownloadDialog.dismissCurrent()
                // Runs only after a successful save, not on error.
                WallPaperModuleHelper.decrementCount()
                // 弹出成功弹窗
                val successDialog = AvatarDownloadSuccessDialog(activity, eventHelper)
                DialogFactory
                    .DialogBuilder(activity)
                    .setDialog(successDialog)
                    .show()
            }
        })
    }

}
