/*
 * Binds each AvatarBean to a card row in a list that supports loading more items. convert sets the
 * card's corner radius from cardStyle and loads the preview image into the row as a bitmap.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 说明：头像列表
 */
class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized), LoadMoreModule {

    /**
     * Changing the style redraws every row, because convert reads it on each bind.
     */
    var cardStyle: Int = 0
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {

        val cardView = holder.itemView.findViewById<CardView>(R.id.cdAvatar)
        // Style 0 uses the pipi_dp_12 dimension as the radius, and any other value uses
        // pipi_dp_178.
        cardView.setRadius((if(cardStyle == 0) context.gsonLazy(R.dimen.pipi_dp_12) else context.gsonLazy(R.dimen.pipi_dp_178)).toFloat())

        // A null preview URL is passed as an empty string, and the textGray color is used as the
        // placeholder.
        ImageLoader2.with(context).asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
