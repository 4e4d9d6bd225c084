/*
 * Callbacks to the super-widget detail screen: a stored style record, an unlock result, a
 * catalogue entry, or a failure code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** What the super-widget detail screen hears from WidgetRequestHelper and WidgetPresenter. */
interface WallpaperCallback {
    /** The super widget's style record, found or stored, ready to be pinned. */
    fun onWallpaperLoaded(config: WidgetConfig2)

    /** The unlock of [processType] went through. */
    fun onStatus(processType: Int)

    /** The catalogue entry asked for with WidgetPresenter.loadWidget. */
    fun onInfoLoaded(widget: WidgetInfoBean)

    /**
     * WidgetPresenter passes 0 when the answer holds no style, or else the code read from a failed
     * answer, which is also 0 when absent.
     */
    fun onLoadFailed(errorCode: Int)
}
