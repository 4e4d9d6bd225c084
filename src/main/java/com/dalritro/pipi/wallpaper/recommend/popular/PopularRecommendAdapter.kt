/*
 * Binds each popular-recommendation wallpaper to a card that first shows its still image and like
 * count, then switches to a looping video once the video is ready. Each bind builds a new
 * ExoPlayer, stores it in the single adapter-level player field, attaches a listener that captures
 * the bound holder, and starts preparation. Playback starts only from that listener's ready
 * callback, not at bind time. releasePlayer acts on whichever player the field holds at that
 * moment.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import com.google.android.exoplayer2.C
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer

/**
 * 热门推荐适配器
 */
class PopularRecommendAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {

    //播放器
    private var player: ExoPlayer? = null

    private val TAG = StringDecoder.decode("")

    /**
     * 释放资源
     */
    fun releasePlayer() {
        // Pausing before release stops playback first; clearing the field afterwards turns later
        // safe calls on it into no-ops.
        player?.pause()
        player?.release()
        player = null
    }

    /**
     * Runs on every bind, including rebinds of recycled holders, so a new player is set up each
     * time.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr + StringDecoder.decode("")
        ImageLoader.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))
        setupVideoPlayer(holder, item)
        Tag.printDefault(StringDecoder.decode("") + holder.itemId)
    }


    /**
     * 播放器
     */
    private fun setupVideoPlayer(holder: BaseViewHolder, item: WallPaperBean) {
        // Overwrites the shared field; releasePlayer and the listener below both read this field
        // rather than a local reference.
        player = ExoPlayer.Builder(context).build()
        // Loops the single media item so the card video restarts on its own.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.printDefault(StringDecoder.decode(""))
            }


            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.printDefault(StringDecoder.decode(""))
                    }
                    Player.STATE_BUFFERING -> {
                        Tag.printDefault(StringDecoder.decode(""))
                    }
                    Player.STATE_READY -> {
                        // 这个状态下可以立马播放内容
                        Tag.printDefault(StringDecoder.decode(""))
                        // On reaching ready, the view is set up without controls, zoomed to fill
                        // the card, made visible and given the player before playback starts.
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).useController =
                            false
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).setResizeMode(
                                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            )
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player =
                            player
                        player?.play()
                        // The cover image is hidden only after the video view has the player, so
                        // the card shows the image while buffering.
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility =
                            View.GONE
                    }
                    Player.STATE_ENDED -> {
                        Tag.printDefault(StringDecoder.decode(""))
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.printDefault(StringDecoder.decode("") + error.errorCodeName)
            }
        })
        // Throws if the item has no video URL, because there is no image-only path.
        val url = item.videoUrl!!
        Tag.printDefault(StringDecoder.decode("") + url)
        val mediaItem = MediaItem.fromUri(url)
        player?.setMediaItem(mediaItem)
        // Keeps the video's aspect ratio and crops any overflow, in line with the zoom resize mode
        // applied to the view.
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        val isFirstRun = WallPaperModuleHelper.isFirstRun()
        Log.d(TAG, StringDecoder.decode("") + isFirstRun)
        // On the first run the video plays muted at volume 0; otherwise it plays at full volume 1.
        if (isFirstRun) {
            player?.setVolume(0F)
        } else {
            player?.setVolume(1F)
        }
        // Starts loading; the STATE_READY branch of the listener then calls play().
        player?.prepare()
    }
}
