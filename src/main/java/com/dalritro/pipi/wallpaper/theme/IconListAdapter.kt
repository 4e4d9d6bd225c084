/*
 * Binds AppInfoBean items into icon rows whose interactivity depends on enable2Set. Rows that can
 * be set show a selection indicator drawn from the bean's select flag and toggle that flag on
 * click. Other rows hide the indicator and are dimmed. Because the bean holds the selection, it
 * survives rebinding.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ImageLoader2
import unnamed.StringDecoder

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.i(StringDecoder.decode("") + bean.url)
        val url = bean.url
        if (url != null) {
            ImageLoader2.with(context).load(url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label
        val rootView = holder.itemView.rootView
        // Both branches set indicator visibility, clickability and alpha, because a recycled row
        // may still carry the other branch's values.
        if (bean.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectIcon(holder, bean)
            rootView.setOnClickListener {
                // The current value picks the opposite icon before the flag is inverted, so true
                // shows "no" and becomes false.
                val isSelect = bean.select
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
                    (if (isSelect) R.mipmap.ic_decorate_choose_no
                    else R.mipmap.ic_decorate_choose_yes)
                )
                bean.select = !isSelect
            }
            // Restores full opacity to a row that may have been dimmed in an earlier bind.
            rootView.isClickable = true
            rootView.alpha = 1F
        } else {
            // Items that cannot be set are shown dimmed and not selectable
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootView.isClickable = false
            rootView.alpha = 0.4F
        }
    }

    /**
     * Draws "yes" when selected and "no" otherwise, matching the state left by a click.
     */
    private fun updateSelectIcon(holder: BaseViewHolder, bean: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            (if (bean.select) R.mipmap.ic_decorate_choose_yes
            else R.mipmap.ic_decorate_choose_no)
        )
    }

}
