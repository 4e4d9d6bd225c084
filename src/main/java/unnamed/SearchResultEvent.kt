/*
 * An immutable event: channel and hasResult are fixed when it is built.
 */
package unnamed

/** Tells the search page whether the search on a channel found anything. */
class SearchResultEvent(private val channel: Int, private val hasResult: Boolean) {
    fun getChannel(): Int = channel

    fun hasResult(): Boolean = hasResult
}
