/*
 * Shows assorted wallpapers as video previews that share one muted, looping ExoPlayer, built
 * lazily. Each bound item loads its still image. playAt aims the player at one item's TextureView,
 * plays that item's video and records it in currentPosition. The player listener uses
 * currentPosition to find the playing holder and fit its texture to the video size. The first item
 * starts by itself when bound while currentPosition is still 0. releasePlayer frees the player.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import unnamed.ImageLoader2
import unnamed.Prefs
import com.google.android.exoplayer2.video.VideoSize
import com.chad.library.adapter.base.module.LoadMoreModule

class VideoPreviewAdapter constructor(private val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video, null),
    LoadMoreModule {

    private var currentPosition = 0

    /**
     * The player is built on first read of exoPlayer, in playAt or releasePlayer. Calling
     * releasePlayer before anything has played builds a player only to release it.
     */
    private val playerHolder = lazy {
        ExoPlayer.Builder(context)
            .build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                volume = 0f
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        super.onVideoSizeChanged(videoSize)
                        // Returns quietly if the playing item is off screen or the adapter has no
                        // RecyclerView.
                        val viewHolder = recyclerView?.findViewHolderForLayoutPosition(this@VideoPreviewAdapter.currentPosition) ?: return
                        // Passes the view's measured width and height, then the video's height and
                        // width, in that order.
                        Prefs.fitVideoSize(
                            viewHolder.itemView.findViewById(R.id.surfaceView),
                            viewHolder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat(),
                            viewHolder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat(),
                            videoSize.height,
                            videoSize.width
                        )
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // Once buffering reaches STATE_READY, play() is called again as well as
                        // relying on playWhenReady.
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

        // Example: after playAt(2), rebinding item 0 does not restart it, because currentPosition
        // is 2.
        if (holder.getLayoutPosition() == 0 && currentPosition == 0) {
            playAt(0, holder)
        }
    }

    fun playAt(i: Int, baseViewHolder: BaseViewHolder? = null) {
        // A holder passed in wins over a lookup. If neither is available, the method returns
        // before changing currentPosition.
        val viewHolder = baseViewHolder ?: recyclerView?.findViewHolderForLayoutPosition(i) ?: return
        currentPosition = i
        // Throws if i is outside the adapter's data.
        val data = this.data[i]
        val mediaItem = MediaItem.Builder()
            .setUri(data.videoUrl)
            .setMediaId(i.toString())
            .build()
        // setMediaItem replaces whatever was playing, so only one preview plays at a time.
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

    /**
     * Every use goes through the lazy holder, so the first access builds and configures the
     * player.
     */
    private val exoPlayer: ExoPlayer
        get() = playerHolder.value

}
