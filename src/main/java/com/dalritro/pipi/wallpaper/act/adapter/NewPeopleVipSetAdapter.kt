/*
 * Draws a row of numbered progress steps, one per list item. completedCount decides which steps
 * show the completed circle, and it is read on every bind, so set it before the list is bound or
 * refreshed. The step number comes from the holder position, so item values only need to be
 * Numbers and do not change the display.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class NewPeopleVipSetAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    var completedCount: Int = 0

    override fun convert(holder: BaseViewHolder, item: Any) {
        // A non-Number item throws ClassCastException here.
        bindProgressItem(holder, (item as Number).toInt())
    }

    /**
     * 绑定进度项的数据
     */
    fun bindProgressItem(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val tvProgress = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)

        // The first step has no connector line before it.
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE

        // Example: with completedCount 2, values 1 and 2 show the completed circle with no text,
        // and value 3 shows "3" in the uncompleted circle.
        val currentValue = position + 1 // 当前项的数值
        if (currentValue > completedCount) {
            // 未完成
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = currentValue.toString()
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            // 已完成
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

}
