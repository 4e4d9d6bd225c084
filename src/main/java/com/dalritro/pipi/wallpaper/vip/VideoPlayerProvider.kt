/*
 * Each invocation builds a new muted ExoPlayer that repeats the current item and carries a fresh
 * VideoPlayerListener; the caller owns the returned player.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.google.android.exoplayer2.Player

import com.google.android.exoplayer2.ExoPlayer

internal class VideoPlayerProvider(private val context: Context) : () -> ExoPlayer {
    override fun invoke() = ExoPlayer.Builder(context).build().apply {
        repeatMode = Player.REPEAT_MODE_ONE
        addListener(VideoPlayerListener())
        setVolume(0f)
    }
}
