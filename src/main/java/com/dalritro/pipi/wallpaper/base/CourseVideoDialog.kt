package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.MediaItem
import unnamed.t2

class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {
    private val videoPlayer: t2 by lazy {
        t2.Builder(mContext).build().apply {
            // 循环播放当前视频
            repeatMode = 1
            转玩转转畅玩想畅(true)
            玩畅畅畅玩畅转畅畅(MediaItem.fromUri(type.url))
            畅转转想转畅想玩想畅(1f)
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            想想想想畅想()
        }

        val playerView: StyledPlayerView =  findViewById(R.id.playerView)
        playerView.useController = true
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        playerView.player = videoPlayer
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.pause()
        videoPlayer.release()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }
}
