/*
 * Full-screen popup that plays a course video from type.url in a loop. The ExoPlayer is built
 * lazily when onCreate binds it to the StyledPlayerView, and it starts playing once prepared.
 * onDestroy pauses and releases it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.google.android.exoplayer2.Player
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.MediaItem

class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {
    /**
     * Lazy, so the player is created when onCreate attaches it. playWhenReady starts playback as
     * soon as prepare has buffered enough.
     */
    private val videoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(mContext).build().apply {
            // 循环播放当前视频
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            setMediaItem(MediaItem.fromUri(type.url))
            volume = 1f
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        val playerView: StyledPlayerView =  findViewById(R.id.playerView)
        playerView.useController = true
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        playerView.player = videoPlayer
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.pause()
        // Frees decoder and player resources; the lazy instance cannot be reused afterwards.
        videoPlayer.release()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }
}
