/*
 * Fills each grid cell by loading the item's thumbnail into `imgCover`. Through `RecyclerProvider`
 * it exposes a per-position item id and the attached RecyclerView. `LoadMoreModule` supplies the
 * paging hooks the list screen drives.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import unnamed.RecyclerProvider
import com.chad.library.adapter.base.module.LoadMoreModule

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>
        (R.layout.item_video_community_list),
    LoadMoreModule,
    RecyclerProvider {
    /**
     * Both a position past the data and a null `videoId` yield an empty string, so the result is
     * never null.
     */
    override fun itemId(position: Int): String {
        return if (position < data.size) {
            data[position].videoId ?: ""
        } else {
            ""
        }
    }

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        with(item) {

            ImageLoader2.with(context).load(item.thumbUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
    }

    override fun recyclerView(): RecyclerView {
        return recyclerView
    }
}
