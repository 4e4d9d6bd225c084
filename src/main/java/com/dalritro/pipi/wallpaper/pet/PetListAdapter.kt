/*
 * Binds each pet in the fragment's grid to one item layout by loading its preview image and
 * showing its name. Implementing LoadMoreModule gives it the loadMoreModule that the fragment uses
 * for paging.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PetBean) {
        ImageLoader2.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))

        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }
}
