/*
 * Handles the ad callbacks for one wallpaper in a detail view. Showing or rewarding the ad applies
 * the captured wallpaper to the captured view holder, and closing or rewarding resets cached app
 * settings. Showing and clicking each report a tracking event labelled with the wallpaper type,
 * the current category name and the page tag. A click can also load a second ad on the top
 * activity.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.SimpleAdListener
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * The adapter, holder and bean are fixed at construction, so every callback acts on this one item
 * rather than looking an item up.
 */
internal class DetailCategoryAdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : SimpleAdListener() {

    /**
     * The wallpaper is applied as soon as the ad shows, so it stays applied even if the ad is
     * later closed without a reward.
     */
    override fun onAdShow(ad: AdShowController) {
        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = when (adapter.wallpaperType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                },
                text = DetailPresenter.getCategory()?.name ?: "",
                page_tag = PageTagHelper.getPageTag(adapter.activity).info
            )
        )
        adapter.setWallpaperByMode(holder, bean)
    }

    override fun onAdClose(ad: AdShowController) {
        AppSettings.resetCachedConfig()
    }

    override fun onAdReward(ad: AdShowController) {
        // A reward resets cached config and then calls setWallpaperByMode again, after onAdShow
        // has already called it once.
        AppSettings.resetCachedConfig()
        adapter.setWallpaperByMode(holder, bean)
    }

    override fun onAdClick(ad: AdShowController) {
        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                spec = StringDecoder.decode(""),
                adId = StringDecoder.decode(""),
                position = when (adapter.wallpaperType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                },
                text = DetailPresenter.getCategory()?.name ?: "",
                page_tag = PageTagHelper.getPageTag(adapter.activity).info
            )
        )
        // The second ad is loaded only when the channel check passes and the wallpaper type is 0.
        // It is built with the show-when-loaded and bypass-limit options and loaded on the
        // activity ActivityUtils reports as on top.
        if (AdManager.isSpecialChannel()) {
            if (adapter.wallpaperType == 0) {
                // Also show the AD_22020 ad on the top activity
                AdShowController.Builder(AdTag.AD_22020)
                    .setShowWhenLoaded()
                    .setBypassLimit()
                    .build()
                    .loadAd(ActivityUtils.getTopActivity())
            }
        }
    }
}
