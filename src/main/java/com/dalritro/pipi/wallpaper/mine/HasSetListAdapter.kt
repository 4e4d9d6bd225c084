/*
 * Binds wallpaper items to rows in a multi-type list, choosing the layout from each item's type.
 * The list starts with no data. Type 0 rows load the wallpaper image into the cover view through
 * ImageLoader2. Type 4 rows use the "more" layout and get no binding here.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.ImageLoader2

class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {

    init {
        // Only types 0 and 4 are registered, so each item needs one of these types to get a
        // layout.
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only type 0 rows are filled in; type 4 rows show their layout unchanged.
        when (holder.itemViewType) {
            0 -> {
                val imageView = holder.itemView.findViewById<ImageView>(R.id.imgCover)
                ImageLoader2.with(context).load(bean.wallpaperImg).into(imageView)
            }
        }
    }
}
