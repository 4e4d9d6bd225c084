/*
 * Callers must handle a null recyclerView, while itemId always returns a non-null String for a
 * position.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list that reports what it shows: its [recyclerView] and the id of the item at a position. */
interface RecyclerProvider {
    fun recyclerView(): RecyclerView?
    fun itemId(position: Int): String
}
