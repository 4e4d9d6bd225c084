/*
 * Plays one sound at a time through ExoPlayer, either from a URI or from a resource id turned into
 * a URI with the package name. Each play call releases the previous player and builds a fresh one
 * with repeat off and full volume, so a new sound cuts off the old one.
 */
package unnamed

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class SoundPlayer {
    private var player: ExoPlayer? = null

    /**
     * 创建
     */
    private fun createPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            volume = 1f
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayback(context: Context, uri: String, listener: Player.Listener) {
        // Releasing first drops the old player along with its listener before the new one starts.
        release()

        createPlayer(context)
        player ?: return
        with(player!!){
            setMediaItem(
                MediaItem.fromUri(uri)
            )
            prepare()
            addListener(listener)
            play()
        }
    }

    /**
     * 按地址播放
     */
    fun play(context: Context, uri: String, listener: Player.Listener) =
        startPlayback(context, uri, listener)

    /**
     * 按资源 id 播放
     */
    fun playResource(context: Context, resId: Int, listener: Player.Listener) =
        startPlayback(context, StringDecoder.decode("")+context.packageName+"/$resId", listener)

    /**
     * 释放
     */
    fun release() {
        player?.release()
        // Clearing the field makes a second release call a no-op.
        player = null
    }

}
