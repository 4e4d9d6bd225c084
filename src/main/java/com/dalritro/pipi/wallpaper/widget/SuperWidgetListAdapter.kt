/*
 * Binds rows of a widget list with three item types. Type 0 shows a thumbnail and a name. Types 1
 * and 2 share one ad layout and load an ad into its container, and the item type decides which ad
 * id is used.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdContainerHelper
import unnamed.AdShowController
import unnamed.ImageLoader2

/**
 * 超级小组件列表适配器
 */
class SuperWidgetListAdapter :
    BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            // Any type other than 1 or 2 is bound as a normal widget; a null thumbnail URL or name
            // becomes an empty string.
            !in 1..2 -> {
                val cover = holder.getView<ImageView>(com.evnenor.mk.R.id.imgCover)
                ImageLoader2.with(context)
                    .load(item.widgetThumbUrl ?: "")
                    .into(cover)
                holder.getView<TextView>(com.evnenor.mk.R.id.tvName).text = item.widgetName ?: ""
            }
            else -> {
                (holder.getView<FrameLayout>(com.evnenor.mk.R.id.flAd)).let {
                    // Clearing first keeps a recycled holder from stacking ads. The ad loads only
                    // when the row's context is an Activity, tagged with the row's layout
                    // position; type 1 uses AD_33029 and type 2 uses AD_33022.
                    it.removeAllViews()
                    (holder.itemView.context as? Activity)?.run {
                        (if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022).let { id ->
                            AdShowController.Builder(id)
                                .withTag(holder.layoutPosition)
                                .withAdContainer(AdContainerHelper.wrap(it))
                                .setBypassLimit()
                                .build()
                                .loadAd(this)
                        }
                    }
                }
            }
        }
    }

}
