/*
 * Supplies a list of element icons and marks a single chosen entry. For each item, convert loads a
 * locally cached image named after the item's materialNo when that file exists, and falls back to
 * the item's imgUrl otherwise. The selected position decides whether an entry shows the confirm
 * mark and the dark background or the light one. setSelectedPosition redraws every row, while
 * setSelectedPositionSilently only records the index.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.ImageLoader
import unnamed.StringDecoder

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Starts at 0, so the first entry is shown as selected until a caller changes it.
     */
    private var selectedPosition = 0

    /**
     * The cache directory is read once, when the adapter is constructed.
     */
    private var materialDirectory = WallPaperModuleHelper.getCacheMediaPath()

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Nothing is redrawn here, so the caller must refresh the affected rows itself.
     */
    fun setSelectedPositionSilently(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // For materialNo 12, the path is the cache directory, then "12", then the suffix that
        // StringDecoder.decoder returns.
        val url = StringBuffer(materialDirectory)
            .append(item.materialNo)
            .append(StringDecoder.decoder(""))
        val file = File(url.toString())
        if (file.exists()) {
            ImageLoader.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            ImageLoader.with(context)
                .load(item.imgUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }
        val position = holder.layoutPosition
        // The holder's layout position is compared, so a row only looks selected once it is bound
        // at that index.
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)
                ?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)
                ?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
