package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2
import unnamed.LandingCallback
import unnamed.LoadMoreModule

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>
        (R.layout.item_video_community_list),
    LoadMoreModule,
    LandingCallback {
    override fun getVideoId(position: Int): String {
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

    override fun provideRecyclerView(): RecyclerView {
        return recyclerView
    }
}
