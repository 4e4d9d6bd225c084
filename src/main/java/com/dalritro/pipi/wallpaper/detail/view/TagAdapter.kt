/*
 * Binds each string as a tag label. The root view of item_tag_list_wallpaper must be a TextView,
 * or the cast throws ClassCastException.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class TagAdapter(
): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag_list_wallpaper) {
    override fun convert(holder: BaseViewHolder, bean: String) {
        (holder.itemView as TextView).text = bean
    }
}
