/*
 * Reports the picked category by its position index alone.
 */
package unnamed

/** Told which category the category pop-up picked. */
interface OnCategorySelectListener {
    fun onCategorySelected(position: Int)
}
