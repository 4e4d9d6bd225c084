/*
 * Stores a copy of the last recorded intent, readable anywhere but set only through record;
 * recording null clears it.
 */
package unnamed

import android.content.Intent

/** Keeps the intent the program was last started with. */
object LaunchIntentRecorder {
    var lastIntent: Intent? = null
        private set

    fun record(intent: Intent?) {
        lastIntent = intent?.let { Intent(it) }
    }
}
