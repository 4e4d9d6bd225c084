/*
 * Binds each PreImgBean to one list row by loading its url into the row's cover image, with a
 * placeholder drawable shown while it loads.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader

/**
 * 主题集-头部列表适配器
 */
class ThemeDetailHeaderListAdapter:BaseQuickAdapter<PreImgBean, BaseViewHolder>(
    R.layout.item_theme_detail_header_list
) {
    /**
     * When the bean's url is null nothing is loaded and the cover view is left untouched.
     */
    override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
        //封面
        bean.url?.let { coverUrl ->
            ImageLoader.with(context)
                .load(coverUrl)
                .placeholder(R.drawable.place_holder_c12)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
    }
}
