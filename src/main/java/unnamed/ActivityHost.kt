/*
 * One callback, given the index of the tab now showing.
 */
package unnamed

/** A page that hosts the main tabs and hears which one is showing. */
interface ActivityHost {
    fun onPageChangedIndex(position: Int)
}
