/*
 * Keeps at most one listener; each setListener replaces it, and other code can only read it.
 */
package unnamed

/** Holds the listener that hears the push service's connection status. */
object StatusManager {
    var listener: StatusListener? = null
        private set

    fun setListener(listener: StatusListener) {
        this.listener = listener
    }
}
