/*
 * Adapts a list of LandingBean items. Type 0 shows a wallpaper preview, while types 1 and 2 show
 * the same preview plus an ad loaded into flAd, and the two ad types differ only in their AdTag.
 * The preview comes from a cached file under the cache root when that file exists, and from the
 * remote previewImage otherwise. Each row's background colour cycles with its position modulo 4.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdRecorder
import unnamed.DebugInfoBinder
import unnamed.ImageLoader2
import unnamed.AdShowController
import unnamed.StringDecoder
import com.chad.library.adapter.base.module.LoadMoreModule

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * Read once when the adapter is built, so a later change to the cache root is not seen by this
     * adapter.
     */
    private var cachePath: String = WallPaperModuleHelper.getCacheRootPath()
    init {
        // Types 1 and 2 share one layout, and only the AdTag chosen in bindAd tells them apart.
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * An item type other than 0, 1 or 2 gets no binding here.
     */
    override fun convert(helper: BaseViewHolder, item: LandingBean) {
        if (item.type == 0) {
            bindItem(helper, item)
        } else if (item.type == 1) {
            bindAd(1, helper, item)
        } else if (item.type == 2) {
            bindAd(2, helper, item)
        }
    }

    private fun bindAd(type: Int, helper: BaseViewHolder, item: LandingBean) {
        bindItem(helper, item)
        // Holders are recycled, so the ad container is cleared first to stop an earlier row's ad
        // view from staying on screen.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        var adTag: AdTag? = null
        when (type) {
            2 -> adTag = AdTag.AD_33020
            1 -> adTag = AdTag.AD_33027
        }
        adTag?.let {
            // The holder's current layout position is passed as the tag for this ad load.
            AdShowController.Builder(it).withTag(helper.layoutPosition)
                .withAdContainer(AdRecorder.wrapContainer(helper.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .setBypassLimit().build().loadAd(
                    activity
                )
        }
    }

    /**
     * Lazy, so the top activity seen at the first ad bind is kept and reused for every later ad
     * load, even if another activity is on top by then.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    private fun bindItem(helper: BaseViewHolder, item: LandingBean) {
        ListShowEffectHelper.applyEffect(helper.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
        helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage).setBackgroundColor(
            getBackgroundColor(
                helper.layoutPosition
            )
        )
        // The path is cachePath + id, then one extra decoded part only when make is true, then a
        // final decoded part. For example, cachePath "/c/" and id 42 start the path as "/c/42".
        val cacheName = StringBuffer(cachePath)
        cacheName.append(item.id)
        if (item.make) {
            cacheName.append(StringDecoder.decode(""))
        }
        cacheName.append(StringDecoder.decode(""))
        // prefer the locally cached preview over the remote one
        val file = File(cacheName.toString())
        if (file.exists()) {
            ImageLoader2.with(context).load(file)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        } else {
            ImageLoader2.with(context).load(item.previewImage)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        }
        // Only vipFeatures equal to 1 gets the VIP tag. Every other value loads bg_landing, so a
        // recycled label never keeps the previous row's image.
        if (item.vipFeatures == 1) {
            ImageLoader2.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            ImageLoader2.with(context).load(R.mipmap.bg_landing)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }
        DebugInfoBinder.bindDebugInfo(helper.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    // background colour cycles every four items
    private fun getBackgroundColor(position: Int): Int {
        var position = position
        position = position % 4
        when (position) {
            0 -> return Color.parseColor(StringDecoder.decode(""))
            1 -> return Color.parseColor(StringDecoder.decode(""))
            2 -> return Color.parseColor(StringDecoder.decode(""))
            3 -> return Color.parseColor(StringDecoder.decode(""))
        }
        return Color.parseColor(StringDecoder.decode(""))
    }
}
