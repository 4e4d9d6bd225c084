/*
 * Receives the earbuds style list, unlock results and errors; by default an error does nothing.
 */
package unnamed

/** What the earbuds popup screen hears from WidgetRequestHelper. */
interface AirpodsCallback {
    fun onAirpodsList(list: ArrayList<AirpodsWidget>)

    /** The unlock of [processType] went through. */
    fun onStatus(processType: Int)

    fun onError() {}
}
