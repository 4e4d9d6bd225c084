package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import unnamed.ImageLoader2
import unnamed.Prefs
import unnamed.VideoPlayer
import unnamed.d3
import unnamed.t10
import com.chad.library.adapter.base.module.LoadMoreModule

class VideoPreviewAdapter constructor(private val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video, null),
    LoadMoreModule {

    private var currentPosition = 0

    private val playerHolder = lazy {
        VideoPlayer.Builder(context)
            .build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                volume = 0f
                addListener(object : Player.u60f3u7545u7545u7545u8f6c {
                    override fun 玩想想想玩玩想想(videoSize: t10) {
                        super.玩想想想玩玩想想(videoSize)
                        val viewHolder = recyclerView?.findViewHolderForLayoutPosition(currentPosition) ?: return
                        Prefs.fitVideoSize(
                            viewHolder.itemView.findViewById(R.id.surfaceView),
                            viewHolder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat(),
                            viewHolder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat(),
                            videoSize.玩想想玩畅转,
                            videoSize.转畅玩玩想想玩畅
                        )
                    }

                    override fun 转玩畅转玩玩玩玩(playbackState: Int) {
                        super.转玩畅转玩玩玩玩(playbackState)
                        if (playbackState == Player.STATE_READY) {
                            exoPlayer?.play()
                        }
                    }
                })
            }
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        ImageLoader2.with(context)
            .load(item.imgUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))

        if (holder.getLayoutPosition() == 0) {
            playAt(0, holder)
        }
    }

    fun playAt(i: Int, baseViewHolder: BaseViewHolder? = null) {
        val viewHolder = baseViewHolder ?: recyclerView?.findViewHolderForLayoutPosition(i) ?: return
        currentPosition = i
        val data = this.data[i]
        val mediaItem = d3.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c()
            .转转想玩畅转(data.videoUrl)
            .转畅玩想想(i.toString())
            .想想想想畅转转玩玩转()
        exoPlayer.setVideoTextureView(viewHolder.itemView.findViewById<TextureView>(R.id.surfaceView))
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    fun releasePlayer() {
        exoPlayer.release()
    }

    fun getActivity(): Activity {
        return activity
    }

    private val exoPlayer: VideoPlayer
        get() = playerHolder.value

}
