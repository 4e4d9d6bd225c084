/*
 * Binds each WallPaperBean to an item_magic_head_list row by hiding the row's type label and
 * loading the bean's reSizeImg into the preview image through ImageLoader2. Implementing
 * LoadMoreModule lets BaseQuickAdapter's load-more support work with this adapter.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    (R.layout.item_magic_head_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bean.let {
            // The label is hidden on every bind, so no row shows it, including rows that are
            // recycled.
            holder.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE
            ImageLoader2.with(context)
                .load(it.reSizeImg)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
        }
    }
}
