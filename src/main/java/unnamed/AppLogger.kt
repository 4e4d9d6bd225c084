/*
 * Writes debug-level lines to Logcat under the caller's tag; every entry point, including the
 * instance accessor for Java callers, ends in log.
 */
package unnamed

import android.util.Log

/** The app's debug log: one line a call, under the caller's tag. */
object AppLogger {
    @JvmStatic
    val instance: AppLogger
        get() = this

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) = log(tag, message)

    @JvmStatic
    fun debug(tag: String, message: String) = log(tag, message)
}
