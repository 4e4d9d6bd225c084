/*
 * For each LandingBean, loads two images with ImageLoader: the preview picture, and a label that
 * is the VIP tag when vipFeatures is 1 and the landing background otherwise.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import unnamed.ImageLoader

/** The landing wallpapers shown in a row on the home page; tapping one opens its preview. */
class LandingHeadAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_head_list) {
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        ImageLoader.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingHeadPreviewImage))
        // The label is loaded on every bind, so a recycled cell never keeps the previous item's
        // tag.
        ImageLoader.with(context)
            .load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag2 else R.mipmap.bg_landing)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
    }
}
