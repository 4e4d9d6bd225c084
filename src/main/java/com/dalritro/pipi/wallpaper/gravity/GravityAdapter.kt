/*
 * Binds gravity items to grid cells according to their type. Type 0 uses the plain item layout
 * with a preview image and a tag icon. Types 1 and 2 share an ad layout that shows the same
 * content and also loads an ad into its container, and the two types differ only in the ad tag
 * they request.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.item_gravity_list.view.gravityPreviewImage
import kotlinx.android.synthetic.main.item_gravity_list.view.imgTag
import kotlinx.android.synthetic.main.item_gravity_list.view.llDebugRoot
import kotlinx.android.synthetic.main.item_gravity_list_for_ad.view.flAd
import unnamed.AdRecorder
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.DebugInfoBinder
import unnamed.ImageLoader
import unnamed.AdShowController

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreModule {
    /**
     * Resolved on first use, which is the first ad bind, and then kept for the rest of the
     * adapter's life.
     */
    private val activity: Activity by lazy { ActivityUtils.getTopActivity() }

    init {
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Items with any type other than 0, 1 or 2 are left unbound.
        when (item.type) {
            0 -> bindCommonItem(holder, item)
            1 -> bindAdItem(1, holder, item)
            2 -> bindAdItem(2, holder, item)
        }
    }

    private fun bindCommonItem(holder: BaseViewHolder, item: GravityBean) {
        ImageLoader.with(context)
            .load(item.previewImage)
            .into(holder.itemView.gravityPreviewImage)

        ImageLoader.with(context)
            .load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(holder.itemView.imgTag)

        DebugInfoBinder.bindDebugInfo(holder.itemView.llDebugRoot, item)
    }

    private fun bindAdItem(i: Int, holder: BaseViewHolder, item: GravityBean) {
        bindCommonItem(holder, item)

        // Recycled holders may still contain an earlier ad view, so the container is emptied
        // before a new ad is loaded.
        holder.itemView.flAd.removeAllViews()

        val adTag = when(i) {
            1 ->  AdTag.AD_33028
            2 ->AdTag.AD_33021
            else -> null
        }

        adTag?.let {
            // The request is tagged with the holder's layout position, and the container is passed
            // through AdRecorder.recordAd before being handed to the controller.
            AdShowController.Builder(it)
                .withTag(holder.layoutPosition)
                .withAdContainer(AdRecorder.recordAd(holder.itemView.flAd))
                .setBypassLimit()
                .build().loadAd(activity)
        }
    }

}
