/*
 * Binds GravityBean items in a multi-type list. The view type picks the layout: type 0 uses the
 * set-wallpaper item and loads the item's preview image into imgCover through ImageLoader2, while
 * type 4 uses the "more" layout and binds no data here.
 */
package com.dalritro.pipi.wallpaper.mine

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.ImageLoader2

class HasSet3DListAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        when (holder.itemViewType) {
            // Only type 0 gets data; type 4 rows show their layout unchanged.
            0 -> {
                holder.itemView.apply {
                    ImageLoader2.with(this@HasSet3DListAdapter.context)
                        .load(item.previewImage)
                        .into(findViewById(R.id.imgCover))
                }
            }
        }
    }
}
