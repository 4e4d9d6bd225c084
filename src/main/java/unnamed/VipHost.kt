/*
 * Lets a popup ask the VIP page under it to close both the popup and the page after a delay.
 */
package unnamed

/** A VIP page that a popup over it can close: [dismissPopupAndFinish] after [delay]. */
interface VipHost {
    fun dismissPopupAndFinish(delay: Int)
}
