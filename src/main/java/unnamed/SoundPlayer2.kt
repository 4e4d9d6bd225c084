package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class SoundPlayer2 {

    private var player: t2? = null

    private fun initPlayer(context: Context) {
        player = t2.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(context).想想想想畅转转玩玩转().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            畅转转想转畅想玩想畅(1f)
        }
    }

    fun release() {
        player?.release()
        player = null
    }

    fun playSound( context: Context,  sound: WoodenFishSound) {
        release()
        initPlayer(context)
        val localPlayer = player ?: return
        localPlayer.畅玩玩想(
      d3.想畅畅畅转("${StringDecoder.decode("")}${context.packageName}/${sound.resId}")
        )
        localPlayer.prepare()
        localPlayer.play()
    }

}
