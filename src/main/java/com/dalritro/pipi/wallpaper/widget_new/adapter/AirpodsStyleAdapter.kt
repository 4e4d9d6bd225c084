/*
 * Binds AirpodsWidget items to style covers, marking the row at selectedPosition as selected and
 * tagging the item whose widget code equals selectedWidgetCode as used. Setting either property
 * redraws every row, and getSelectedItem reads data at selectedPosition, so that position must lie
 * within data.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsWidget

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsWidget, BaseViewHolder>(R.layout.item_airpods_style) {
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedWidgetCode: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AirpodsWidget) {
        val ase = item.style

        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover)
            .setImageResource(ase.resId)

        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover)
            .isSelected = selectedPosition == holder.layoutPosition

        // The used label appears only when a code has been set and equals the item's widgetCode;
        // an empty code hides it on every row.
        holder.itemView.findViewById<TextView>(R.id.tvUsed).visibility =
            if (selectedWidgetCode.isNotEmpty() && selectedWidgetCode == item.bean.widgetCode)
                View.VISIBLE
            else View.GONE
    }

    fun getSelectedItem(): AirpodsWidget? {
        if(data.isEmpty()){
            return null
        }
        return data[selectedPosition]
    }
}
