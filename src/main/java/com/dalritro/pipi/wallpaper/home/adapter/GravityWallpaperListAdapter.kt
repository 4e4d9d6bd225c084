/*
 * Binds each GravityBean to a row of the gravity wallpaper list by loading its previewImage into
 * the row's ImageView through ImageLoader2. LoadMoreModule lets the list page in more items.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule

class GravityWallpaperListAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        ImageLoader2.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }

}
