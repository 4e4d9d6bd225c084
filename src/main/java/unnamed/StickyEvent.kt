package unnamed

/** A sticky state change for the main screen: which [key] and its new [state]. */
data class StickyEvent(val key: String, val state: Int)
