/*
 * Binds each TouchWallpaperBean into a grid cell by showing its name and loading its preview image
 * through ImageLoader2. The LoadMoreModule interface supplies the loadMoreModule that the list
 * screen uses for paging.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule

class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(
    R.layout.item_touch_wallpaper_list_adapter
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName
        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        // The fixed drawable is set first so a recycled cell does not keep the previous item's
        // image while the new preview loads.
        imgPreView.setImageResource(R.drawable.bg_99f5da3e_c15)

        ImageLoader2.with(context).load(item.previewImage).into(
            imgPreView)

    }

}
