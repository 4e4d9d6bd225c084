/*
 * Binds WallPaperBean items to grid cells for an author's wallpaper list, with paging support from
 * LoadMoreModule. For each cell it loads the resized image into the preview ImageView and paints a
 * background colour picked from the cell's layout position.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class AuthorAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {
    /**
     * Finds the preview ImageView twice: once as the image target and once to set its background
     * colour.
     */
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        ImageLoader.with(context).load(item.reSizeImg)
            .into(helper.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
        helper.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(colorForPosition(helper.layoutPosition))
    }

    // Placeholder background colour, cycling over four colours by position
    private fun colorForPosition(position: Int): Int = when (position % 4) {
        // The position is taken modulo 4, so position 5 gives 1. A layoutPosition of -1 (no
        // position) gives -1 % 4 = -1, which falls to the else branch.
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }
}
