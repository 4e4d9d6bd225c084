/*
 * Listens to a player and only logs playback errors, with their exception, under the VipVideo tag.
 */
package com.dalritro.pipi.wallpaper.vip

import android.util.Log
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/** VIP 页背景视频的播放监听：播放出错时记入日志，视频区保持静止画面 */
internal class VideoPlayerListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Log.w("VipVideo", "background video failed", error)
    }
}
