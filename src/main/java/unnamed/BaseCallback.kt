/*
 * Both methods have default bodies, so an implementer overrides only what it needs; showEmpty
 * reports code 0.
 */
package unnamed

/** A page that a presenter loads for: [showEmpty] when a request brings nothing, which the page sees as [onLoadError]. */
interface BaseCallback {
    fun showEmpty() = onLoadError(0)
    fun onLoadError(code: Int) {}
}
