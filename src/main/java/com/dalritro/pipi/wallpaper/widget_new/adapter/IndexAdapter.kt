/*
 * Draws a row of indicator dots, one per index from 0 to size-1, built through create, which gives
 * the RecyclerView a horizontal LinearLayoutManager and attaches the adapter before filling it.
 * The dot at selectedIndex is black and every other dot gray, and updateSelectedIndex moves the
 * mark and redraws all rows.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** 指示器下标
 * 传入数量
 */
class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {
    var selectedIndex = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        convertIndex(holder, item)
    }

    /**
     * The index argument is not read; the color comes from comparing selectedIndex with the
     * holder's layout position.
     */
    fun convertIndex(holder: BaseViewHolder, index: Int) {
        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(
            if (selectedIndex == holder.layoutPosition) R.drawable.bg_circle_black else R.drawable.bg_circle_gray
        )
    }

    fun updateSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    companion object {
        fun create(context: Context, recyclerView: RecyclerView, size: Int): IndexAdapter {
            val dataList = ArrayList<Int>()
            // For example, size 3 gives items 0, 1 and 2, and size 0 leaves the list empty.
            for (i in 0 until size) {
                dataList.add(i)
            }
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = IndexAdapter()
            recyclerView.adapter = adapter
            adapter.setList(dataList)
            return adapter
        }
    }
}
