/*
 * Ad listener for WallPaperListAdapter items: on load it shows the ad only while the holder still
 * matches the tagged position, and on close it removes the item at that index and redraws the
 * list.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdListener6
import unnamed.AdShowController

class WallPaperListAdapterCallback(
    private val holder: BaseViewHolder,
    private val adapter: WallPaperListAdapter,
) : AdListener6() {
    @SuppressLint("NotifyDataSetChanged")
    override fun onAdClosed(v: AdShowController) {
        super.onAdClosed(v)
        try {
            val tagInt = v.tag as Int
            // A non-Int tag or an out-of-range index throws and is caught, which leaves the list
            // unchanged.
            adapter.data.removeAt(tagInt)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdLoaded(v: AdShowController) {
        super.onAdLoaded(v)
        // Subtracting the header count turns the layout position into a data index, so one header
        // and layoutPosition 5 give 4.
        val p = holder.layoutPosition - adapter.headerLayoutCount
        when(p) {
            (v.tag as? Int) -> {
                v.clearAdContainer()
                v.showAd(adapter.activity)
            }
        }
    }
}
