/*
 * Callbacks for the widget edit screen: saved or fetched style records, a catalogue entry's
 * styles, an unlock result, and errors.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** What WidgetRequestHelper reports to the widget edit screen. */
interface WidgetCallback {
    /** A style record was saved (inserted or updated); [status] is the caller's unlock type (0 my widgets, 1 desktop). */
    fun onWidgetLoaded(config: WidgetConfig2, status: Int)

    /** The style record asked for by id. */
    fun onWidgetById(config: WidgetConfig2)

    /** The styles of a catalogue entry, from the server. */
    fun onWidgetList(list: List<WidgetInfoBean>)

    /**
     * code defaults to 0, so a caller with no error code can simply call onError().
     */
    fun onError(code: Int = 0)

    /** The unlock of [processType] went through (free, VIP or after the reward ad). */
    fun onStatus(processType: Int)
}
