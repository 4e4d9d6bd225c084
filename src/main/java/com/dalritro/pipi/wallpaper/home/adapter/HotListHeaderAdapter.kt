/*
 * Binds tag group names into header chips and gives each chip one of three tag backgrounds at
 * random whenever it is bound.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter :
    BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {

    private fun setRandomTagBackground(view: TextView) {
        // Math.random() is in [0, 1), so scaling by 3 and truncating yields 0, 1 or 2; for
        // example, 0.7 gives 2.1, which becomes 2.
        when ((Math.random() * 3).toInt()) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
            1 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            }
            2 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvTag).text = item.name
            // The pick happens on every bind, so a recycled or rebound chip can change colour when
            // it scrolls back into view.
            setRandomTagBackground(findViewById(R.id.tvTag))
        }
    }
}
