/*
 * Routes a chosen assorted wallpaper to one of three helpers (charge, decorate or theme). Type-1
 * VIP users get this directly; other users get it only after a rewarded ad is closed.
 * showWallpaper is the entry point. loadAdAndContinue keeps a local flag that the reward callbacks
 * clear and the dismiss callback reads. The hosting screen must forward onResume and onPause to
 * the theme helper. updateTypeLabel sets a type label and a group's visibility on the UI thread.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.ChargeWallpaperHelper
import unnamed.StringDecoder
import unnamed.ThemeWallpaperHelper

class AssortedWallpaperManage constructor(
    private val context: BaseActivity,
    private val wallPaperBean: WallPaperBean?
) {

    private val chargeHelper: ChargeWallpaperHelper = ChargeWallpaperHelper(context)
    private val decorateHelper: AssortedDecorate = AssortedDecorate(context)
    private val themeHelper: ThemeWallpaperHelper = ThemeWallpaperHelper(context)

    fun getContext(): BaseActivity {
        return context
    }

    fun getWallPaperBean(): WallPaperBean? {
        return wallPaperBean
    }

    private fun isFinish(): Boolean {
        return getContext().isFinishing
    }

    /**
     * Wallpaper types other than the three listed fall into the empty else and do nothing. The
     * charge and decorate helpers receive the manager's WallPaperBean, which may be null, while
     * the theme helper takes no argument.
     */
    private fun handleWallpaper(assortedWallpaperBean: AssortedWallpaperBean) {
        when (assortedWallpaperBean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                chargeHelper.applyCharge(getWallPaperBean())
            }

            WallpaperEnumType.DecorateWallpaper -> {
                decorateHelper.decorateWallpaper(getWallPaperBean())
            }

            WallpaperEnumType.ThemeWallpaper -> {
                themeHelper.applyTheme()
            }

            else -> {}
        }
    }

    /**
     * Returns at once, loading nothing, if the activity is finishing. continueBlock runs only from
     * onAdDismissed, and only if onAdRewarded or onUserEarnedReward fired earlier. Closing an ad
     * before any reward therefore skips the wallpaper step.
     */
    private fun loadAdAndContinue(adTag: AdTag, continueBlock: () -> Unit) {
        if (isFinish()) {
            return
        }
        // Stays true until a reward or completion callback allows continuing after the ad is closed
        var flag = true
        AdShowController.Builder(adTag).setBypassLimit().withAdContainer(AdContainer())
            .withListener(object : AdListener6() {
                override fun onAdOpened(c: AdShowController) {
                }

                override fun onAdRewarded(c: AdShowController) {
                    flag = false
                }

                // A failure shows a toast but leaves flag true, so continueBlock is never run on
                // this path.
                override fun onAdFailed(c: AdShowController) {
                    ToastUtils.showLong(StringDecoder.decode(""), *arrayOf<Any>())
                }

                override fun onUserEarnedReward(c: AdShowController) {
                    flag = false
                }

                override fun onAdDismissed(c: AdShowController) {
                    if (!flag) {
                        continueBlock.invoke()
                    }
                }
            })
            .build()
            .loadAd(getContext())
    }

    /**
     * For non-VIP users the bean's ad tag must be set: the `!!` throws if it is null. VIP users
     * never read it.
     */
    fun showWallpaper(assortedWallpaperBean: AssortedWallpaperBean) {
        if (AppSettings.hasType1Vip()) {
            handleWallpaper(assortedWallpaperBean)
        } else {
            loadAdAndContinue(assortedWallpaperBean.ad!!) {
                handleWallpaper(assortedWallpaperBean)
            }
        }
    }

    /**
     * Only the theme helper receives lifecycle calls; the charge and decorate helpers get none.
     */
    fun onResume() {
        themeHelper.onResume()
    }

    fun onPause() {
        themeHelper.onPause()
    }

    /**
     * Skipped while the activity is finishing. Posting through runOnUiThread lets callers on any
     * thread update the views.
     */
    fun updateTypeLabel(textView: TextView, group: Group, assortedWallpaperBean: AssortedWallpaperBean) {
        if (isFinish()) {
            return
        }
        getContext().runOnUiThread {
            setShowType(assortedWallpaperBean, textView, group)
        }
    }

    companion object {

        /**
         * Charge and theme types show the group, and decorate hides it. Any other type leaves the
         * text and visibility as they were.
         */
        private fun setShowType(assortedWallpaperBean: AssortedWallpaperBean, textView: TextView, group: Group) {
            when (assortedWallpaperBean.wallpaperType) {
                WallpaperEnumType.ChargeWallpaper -> {
                    textView.text = StringDecoder.decode("")
                    group.visibility = View.VISIBLE
                }

                WallpaperEnumType.DecorateWallpaper -> {
                    textView.text = StringDecoder.decode("")
                    group.visibility = View.GONE
                }

                WallpaperEnumType.ThemeWallpaper -> {
                    textView.text = StringDecoder.decode("")
                    group.visibility = View.VISIBLE
                }

                else -> {}
            }
            // The tag is set for every type, including those the when skips.
            textView.tag = assortedWallpaperBean
        }

    }
}
