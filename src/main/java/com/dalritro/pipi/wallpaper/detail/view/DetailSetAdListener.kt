/*
 * Handles the ad callbacks for one wallpaper item, like the category listener but without category
 * text or a page tag in its events. Show and reward apply the captured wallpaper through the
 * adapter, and close and reward reset cached app settings. Show and click each report an event
 * whose position depends on the wallpaper type.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.SimpleAdListener
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.StringDecoder

internal class DetailSetAdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : SimpleAdListener() {

    /**
     * The wallpaper is applied at show time, so a closed, unrewarded ad still leaves it applied.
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
                    // Types other than 0 and 1 report an empty position.
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        adapter.setWallpaperByMode(holder, bean)
    }

    override fun onAdClose(ad: AdShowController) {
        AppSettings.resetCachedConfig()
    }

    override fun onAdReward(ad: AdShowController) {
        // The cached config is reset first, then setWallpaperByMode runs a second time after
        // onAdShow has already run it.
        AppSettings.resetCachedConfig()
        adapter.setWallpaperByMode(holder, bean)
    }

    /**
     * A click only reports an event, and unlike the category listener it never loads an extra ad.
     */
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
                }
            )
        )
    }
}
