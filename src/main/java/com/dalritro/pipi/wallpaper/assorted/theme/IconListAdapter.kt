/*
 * Binds each AppInfoBean to a grid row with its icon, label and checkbox. Rows for installed apps
 * (enable2Set) show a checkbox and flip the item's select flag when tapped; that flag is what the
 * fragment later reads to build its selection. Other rows hide the checkbox, turn off clicks and
 * are dimmed to 0.4 alpha.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import unnamed.ImageLoader2
import unnamed.StringDecoder

class IconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item){

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringDecoder.decode("") + item.url)
        // A null url loads no image.
        item.url?.let {
            ImageLoader2.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }

        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        val root = holder.itemView.rootView

        if (item.enable2Set) { //已安装app，可以设置icon
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            // Sets the check image from the current select flag each time, because recycled views
            // may still show another item's state.
            setSelectIcon(holder, item)

            root.setOnClickListener {
                onItemClick(item, holder, it)
            }
            root.isClickable = true
            root.alpha = 1.0f
        }
        else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            // Only clickability is turned off here; a listener set while this view showed an
            // installed app stays attached.
            root.isClickable = false
            root.alpha = 0.4f
        }
    }

    /**
     * Updates the check image directly instead of calling notify, then stores the new flag on the
     * bean the fragment reads.
     */
    private fun onItemClick(bean: AppInfoBean, holder: BaseViewHolder, it: View) {
        val flag = !bean.select
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if (flag) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
        bean.select = flag
    }


    private fun setSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        if (item.select) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)

        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_no)

        }
    }

}
