/*
 * Plays one wooden fish sound at a time through ExoPlayer, building a new player on every
 * playSound call after releasing the old one.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class SoundPlayer2 {

    private var player: ExoPlayer? = null

    private fun initPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            volume = 1f
        }
    }

    fun release() {
        player?.release()
        player = null
    }

    fun playSound( context: Context,  sound: WoodenFishSound) {
        // Releasing first stops any sound still playing, so quick repeated calls cut the earlier
        // sound off.
        release()
        initPlayer(context)
        val localPlayer = player ?: return
        // The URI joins a decoded prefix, the package name and the sound's resource id.
        localPlayer.setMediaItem(
      MediaItem.fromUri("${StringDecoder.decode("")}${context.packageName}/${sound.resId}")
        )
        localPlayer.prepare()
        localPlayer.play()
    }

}
