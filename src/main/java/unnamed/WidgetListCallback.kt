/*
 * Delivers stored style records to the my-widgets page; onPageSelected is optional, with an empty
 * default.
 */
package unnamed

/** What "my widgets" hears from WidgetRequestHelper: the stored style records of a code or package. */
interface WidgetListCallback {
    fun onWidgetsLoaded(list: ArrayList<WidgetConfig2>)

    fun onPageSelected(position: Int) {}
}
