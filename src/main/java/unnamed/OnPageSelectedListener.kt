/*
 * One callback for each page change, carrying the pager's position index.
 */
package unnamed

/** A tab page told which page of its pager shows. */
interface OnPageSelectedListener {
    fun onPageSelected(position: Int)
}
