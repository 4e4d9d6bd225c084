package unnamed

import android.content.Context

import com.google.android.exoplayer2.Player

class SoundPlayer {
    private var player: VideoPlayer? = null

    /**
     * 创建
     */
    private fun createPlayer(context: Context) {
        player = VideoPlayer.Builder(context).build().apply {
            repeatMode = 0
            volume = 1f
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayback(context: Context, uri: String, listener: Player.u60f3u7545u7545u7545u8f6c) {
        release()

        createPlayer(context)
        player ?: return
        with(player!!){
            畅玩玩想(
                MediaItem.fromUri(uri)
            )
            prepare()
            想转玩玩玩转转玩转(listener)
            play()
        }
    }

    /**
     * 按地址播放
     */
    fun play(context: Context, uri: String, listener: Player.u60f3u7545u7545u7545u8f6c) =
        startPlayback(context, uri, listener)

    /**
     * 按资源 id 播放
     */
    fun playResource(context: Context, resId: Int, listener: Player.u60f3u7545u7545u7545u8f6c) =
        startPlayback(context, StringDecoder.decode("")+context.packageName+"/$resId", listener)

    /**
     * 释放
     */
    fun release() {
        player?.release()
        player = null
    }

}
