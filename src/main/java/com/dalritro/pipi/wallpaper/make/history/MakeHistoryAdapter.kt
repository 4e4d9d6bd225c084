/*
 * Binds each made-wallpaper record in a load-more list to a row that shows its resized image over
 * a coloured background.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

/**
 *
 * @desc:操作记录界面adapter
 */
class MakeHistoryAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {

    /**
     * Cycles through four colours by row position, so rows 0, 4 and 8 share one colour. The else
     * branch covers negative positions: a row with no position gives -1 % 4 = -1.
     */
    private fun pickBackgroundColor(i: Int): Int {
        return when (i % 4) {
            0 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            1 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            2 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            3 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            else -> {
                Color.parseColor(StringDecoder.decode(""))
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // The background colour is set on the same view that receives the image, so the colour
        // shows behind the image and on its own until an image is set.
        helper.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(pickBackgroundColor(helper.layoutPosition))
        ImageLoader.with(context).load(item.reSizeImg).into(helper.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
