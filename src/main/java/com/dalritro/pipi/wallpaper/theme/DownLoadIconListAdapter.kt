/*
 * Binds AppInfoBean items into rows that load the icon from its URL, show the label and let the
 * user toggle selection. The bean's select flag holds the state. convert draws the indicator from
 * that flag through updateSelectIcon, and the click handler flips both the image and the flag, so
 * a row that is bound again shows the latest choice.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ImageLoader2
import unnamed.StringDecoder

class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.i(StringDecoder.decode("") + bean.url)
        val url = bean.url
        // A null URL skips image loading entirely.
        if (url != null) {
            ImageLoader2.with(context).load(url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label
        updateSelectIcon(holder, bean)
        val rootView = holder.itemView.rootView
        // Toggle the selection state and its indicator on click
        rootView.setOnClickListener {
            // The flag is read before it is flipped: when it is false, the click draws the "yes"
            // icon and then stores true.
            val isSelect = bean.select
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
                (if (isSelect) R.mipmap.ic_decorate_choose_no
                else R.mipmap.ic_decorate_choose_yes)
            )
            bean.select = !isSelect
        }
    }

    private fun updateSelectIcon(holder: BaseViewHolder, bean: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            (if (bean.select) R.mipmap.ic_decorate_choose_yes
            else R.mipmap.ic_decorate_choose_no)
        )
    }

}
