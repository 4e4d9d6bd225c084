/*
 * Binds wallpaper entries into a multi-type list where each WallPaperBean supplies its own view
 * type. Type 0 shows the name and cover image, and type 4 uses a separate "more" layout.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only type 0 has data bound; type 4 rows keep their inflated layout unchanged.
        when (holder.itemViewType) {
            0 -> {
                holder.itemView.run {
                    findViewById<TextView>(R.id.tvName).text = bean.wallpaperName
                    ImageLoader2.with(this@HotItemListAdapter.context)
                        .load(bean.wallpaperImg).into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }
}
