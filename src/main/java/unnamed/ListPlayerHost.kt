/*
 * Chooses the row to play by how much of it is visible: getCurrentPosition scores each attached
 * bound row and returns the key of the highest.
 */
package unnamed

import android.graphics.Rect

/**
 * A list whose rows play videos one at a time: [holderMap] holds each bound row's player
 * parameters; [getCurrentPosition] is the row shown most fully. [stopPlayback] is called before
 * the current row starts; a host that keeps per-row playback state clears it there.
 */
interface ListPlayerHost {
    val holderMap: HashMap<Int, VideoPlayParams>

    fun getCurrentPosition(): Int {
        val rect = Rect()
        return holderMap.entries
            .filter { it.value.holder.itemView.isAttachedToWindow }
            .maxByOrNull { entry ->
                val view = entry.value.holder.itemView
                // The score is the row's visible percentage, e.g. 300 px shown of a 400 px row
                // gives 75; a hidden or zero-height row scores 0, and with no attached row the
                // result is -1.
                if (view.getLocalVisibleRect(rect) && view.height > 0) rect.height() * 100 / view.height else 0
            }?.key ?: -1
    }

    fun stopPlayback() {}
}
