/*
 * Lists element groups by name and picture, and marks one row through the item view's selected
 * state, compared against its layout position.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.ImageLoader2

/** The element groups of a landing wallpaper to pick from; the picked one is marked. */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_landing_element_group) {
    var selectedPosition: Int = 0
        set(value) {
            // Both the old and the new rows are rebound, so only one row shows as selected.
            // Setting the same value rebinds that row twice.
            val old = field
            field = value
            notifyItemChanged(old)
            notifyItemChanged(value)
        }

    /**
     * An alias of selectedPosition, with the same rebinding on every set.
     */
    var currentPosition: Int
        get() = selectedPosition
        set(value) {
            selectedPosition = value
        }

    /**
     * Forwards to setList.
     */
    fun setNewData(list: Collection<LandingElementGroupBean>?) = setList(list)

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        holder.getView<TextView>(R.id.tvElementGroupName).text = item.groupName
        ImageLoader2.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.imgElementGroup))
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
    }
}
