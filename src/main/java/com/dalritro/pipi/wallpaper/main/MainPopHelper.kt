/*
 * Coordinates the pop-ups and ads shown on MainActivity. Two flags gate the interstitial:
 * showMainPop sets ready (at once, or after a guide dialog closes) and onResumeReady sets resumed;
 * whichever call comes second triggers showAdIfEligible, so the two may arrive in either order.
 * maybeShowInsertAd works on its own, rolling a random number against a configured percentage
 * before loading an insert ad. A separate KY chain queries an order, may show KuYinDialog, and its
 * callbacks lead to the fail dialog, the opened dialog, or a VIP query followed by the success
 * dialog and then the guide.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import org.json.JSONObject

import unnamed.AdPlacementInfo
import unnamed.AdShowController
import unnamed.AdStateCallback
import unnamed.AppSettings
import unnamed.ChannelConfig
import com.lxj.xpopup.interfaces.SimpleCallback
import unnamed.DialogFactory
import unnamed.HttpCallbacks
import unnamed.InterstitialAdManager
import unnamed.KuYinCallback
import unnamed.ReportSender
import unnamed.SessionState
import unnamed.StringDecoder

/**
 * 弹窗 & 广告显示管理
 */
class MainPopHelper(var activity: MainActivity) {
    /**
     * Neither flag is ever reset here, so once both are true, every later call to markReadyAndShow
     * or onResumeReady runs showAdIfEligible again.
     */
    var ready = false
    var resumed = false

    private fun markReadyAndShow() {
        ready = true
        showAdIfEligible()
    }

    fun onPopDismissed() {
    }

    // KY 已开通弹窗
    private fun opened4KY() {
        DialogFactory.DialogBuilder(activity).dismissOnTouchOutside(false)
            .asCustom(KYOpenedDialog(activity) {})
            .show()
    }

    // KY 引导弹窗，仅在主页面时展示
    private fun showKYGuide() {
        // The guide shows only when mIsStart is true and the first fragment is a MainFragment. The
        // pager first jumps to page 0 without animation, so the guide appears over that page.
        if (activity.mIsStart && activity.fragments[0] is MainFragment) {
            val vp = activity.findViewById<ViewPager2>(R.id.viewPager)
            vp.setCurrentItem(0, false)
            DialogFactory.DialogBuilder(activity).dismissOnTouchOutside(false)
                .asCustom(KYGuideDialog(activity))
                .show()
        }
    }

    // 酷音弹窗
    private fun showKuYinDialog() {
        Tag.printLog(
            StringDecoder.decode("") + AppSettings.isFirstDay() + StringDecoder.decode("") + SessionState.isGuest()
        )
        // The dialog appears only when isFirstDay and isGuest both return false.
        if (!AppSettings.isFirstDay() && !SessionState.isGuest()) {
            DialogFactory.DialogBuilder(activity)
                .asCustom(KuYinDialog(activity, object : KuYinCallback {
                    override fun fail() {
                        openKYFail()
                    }

                    override fun success() {
                        openKYSuccess()
                    }

                    override fun onKyOpened() {
                        opened4KY()
                    }
                }))
                .show()
        }
    }

    // 查询 KY 订单，订单状态不为 1 时弹出酷音弹窗
    private fun checkKyOrder() {
        ReportSender().queryKyOrder(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // The bean is parsed from one string field of the response. A null response leaves
                // result null.
                val result =
                    if (data == null) null else GsonUtils.fromJson(
                        data.optString(StringDecoder.decode("")),
                        KyOrderBean::class.java
                    )
                // A null result or any orderStatus other than 1 opens the dialog. For example,
                // status 0 or a missing payload shows it, while status 1 does nothing.
                if (!(result != null && result.orderStatus == 1)) {
                    Tag.printLog(StringDecoder.decode("") + result?.orderStatus)
                    showKuYinDialog()
                }
            }

            override fun onFail(data: JSONObject?) {
            }
        })
    }

    private fun shouldSkipGuide(): Boolean {
        return false
    }

    // 显示中插
    private fun showAdIfEligible() {
        Tag.printLog(
            StringDecoder.decode("") + resumed + StringDecoder.decode("") + ready + " "
        )
        // Both flags must be true. The first of markReadyAndShow and onResumeReady to run is
        // logged and then returns without showing anything.
        if (resumed && ready) {
            // The interstitial is skipped for any VIP user and while a new-user gift is pending.
            if (!AppSettings.hasAnyVip()) {
                if (!NewUserGiftManage.isGiftPending()) {
                    InterstitialAdManager.showAd(activity, object : AdStateCallback {
                        override fun onStateChanged(ase: AdStateEnum) {
                            when (ase) {
                                // Failure, finish and close all end in onPopDismissed. Every other
                                // ad state is ignored.
                                AdStateEnum.SHOW_FAILED, AdStateEnum.FINISH, AdStateEnum.CLOSE -> {
                                    onPopDismissed()
                                }

                                else -> {}
                            }
                        }
                    })
                }
            }
        }
    }

    fun maybeShowInsertAd() {
        // Returns at once unless this activity is the top one, so no ad loads on a hidden screen.
        if (BaseActivity.getTopActivity() != activity) {
            return
        }
        val config = AdManager.getAdConfig()
        // The value is a percentage, and it falls back to 50 when no ad config exists.
        val probability =
            if (config != null) config.queryIndexShowProbability else 50
        // Math.random lies in [0,1), so randomValue ranges from 0 to 99. With a probability of 30,
        // values 0 to 29 load the ad, roughly a 30% chance. A probability of 0 never loads it, and
        // 100 or more always does.
        val randomValue = (Math.random() * 100).toInt()
        Tag.printLog(
            StringDecoder.decode("") + randomValue + StringDecoder.decode("") + probability
        )
        if (randomValue < probability) {
            AdShowController.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            )
                .setBypassLimit()
                .build()
                .loadAd(activity)
        }
    }

    fun showMainPop() {
        // markReadyAndShow runs straight away when the IAA and channel checks both pass or when
        // shouldSkipGuide returns false. Otherwise the guide-dialog path below is tried.
        if ((AppSettings.isIAA() && ChannelConfig.isEnabled())
            || !shouldSkipGuide()
        ) {
            markReadyAndShow()
        } else {
            try {
                if (activity.fragments[0] is MainFragment) {
                    // The wallpaper guide dialog appears only when all three conditions hold. In
                    // every other case ready is set at once.
                    if (!AppSettings.isLoggedIn() &&
                        AppSettings.getLaunchCount() == 2 &&
                        AppSettings.isOtherSource(316)
                    ) {
                        DialogFactory.DialogBuilder(activity)
                            .withBackground(SimpleCallback())
                            .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
                            .asCustom(GuideWallpaperSubjectDialog(activity,
                                object : GuideWallpaperSubjectDialog.CloseCallback {
                                    // In this branch, ready is set only after the guide dialog
                                    // closes, which delays the interstitial until then.
                                    override fun close() {
                                        markReadyAndShow()
                                    }
                                }))
                            .show()
                    } else {
                        markReadyAndShow()
                    }
                } else {
                    markReadyAndShow()
                }
            } catch (e: Exception) {
                // Any exception still falls through to markReadyAndShow, so ready is set on every
                // path.
                markReadyAndShow()
            }
        }
    }

    /**
     * Called from the activity's resume handling. It sets the second flag and retries the
     * interstitial.
     */
    fun onResumeReady() {
        resumed = true
        showAdIfEligible()
    }

    private fun openKYSuccess() {
        // The success dialog opens only if requestKyVip reports a positive day count. Closing it
        // leads on to showKYGuide.
        requestKyVip { dayNum: Int ->
            val dialogBuilder = DialogFactory.DialogBuilder(activity)
                .dismissOnTouchOutside(false)
            val kySuccessDialog = KYSuccessDialog(activity, { showKYGuide() })
            kySuccessDialog.dayNum = dayNum
            dialogBuilder.asCustom(kySuccessDialog).show()
        }
    }

    private fun openKYFail() {
        DialogFactory.DialogBuilder(activity).dismissOnTouchOutside(false)
            .asCustom(KYFailDialog(activity) {})
            .show()
    }

    private fun requestKyVip(callback: (Int) -> Unit) {
        // User info is refreshed before the VIP query is sent.
        AppSettings.refreshUserInfo(activity = activity)
        ReportSender().queryKyVip(object : HttpCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // The progress bar is removed on both success and failure.
                AppSettings.removeProgressBar(activity)
                AppSettings.refreshConfig()
                val result =
                    if (data == null) null else GsonUtils.fromJson<KyVipBean>(
                        data.optString(StringDecoder.decode("")),
                        KyVipBean::class.java
                    )
                // A missing result counts as 0 days, so the callback is skipped. For example, day
                // 7 calls callback(7), while 0 shows nothing.
                val dayNum = if (result != null) result.day else 0
                if (dayNum > 0) {
                    callback(dayNum)
                }
            }

            override fun onFail(data: JSONObject?) {
                AppSettings.removeProgressBar(activity)
            }
        })
    }

    fun onPageChanged(placementInfo: AdPlacementInfo) {
        // A log line is written only when the placement's fromPage matches the main page tag.
        if (placementInfo.fromPage == PageTag.MAIN.info) {
            Tag.printLog(
                StringDecoder.decode("")
            )
        }
    }
}
