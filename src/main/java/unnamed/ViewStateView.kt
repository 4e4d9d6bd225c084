/*
 * Contract for a page that renders the ViewState it is handed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/** A page that shows a request's state. */
interface ViewStateView {
    fun setViewState(state: ViewState)
}
