package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import unnamed.VideoPlayer

internal class VideoPlayerProvider(private val context: Context) : () -> VideoPlayer {
    override fun invoke() = VideoPlayer.Builder(context).build().apply {
        repeatMode = 1
        addListener(VideoPlayerListener())
        setVolume(0f)
    }
}
