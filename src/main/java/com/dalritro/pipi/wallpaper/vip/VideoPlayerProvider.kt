package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer

internal class VideoPlayerProvider(private val context: Context) : () -> ExoPlayer {
    override fun invoke() = ExoPlayer.Builder(context).build().apply {
        repeatMode = 1
        addListener(VideoPlayerListener())
        setVolume(0f)
    }
}
