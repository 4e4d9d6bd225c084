/*
 * The only member is abstract, so every implementer must handle tab selection.
 */
package unnamed

/** A page of the main tabs: told which tab position was picked. */
interface FragmentCallbacks {
    fun onPageSelected(position: Int)
}
