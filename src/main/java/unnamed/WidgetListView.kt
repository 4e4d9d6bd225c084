/*
 * Receives one page of widgets from WidgetPresenter, together with a state code that arrives
 * before the list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** The older "my widgets" list page, fed by WidgetPresenter. */
interface WidgetListView {
    fun onDataLoaded(list: ArrayList<WidgetBean>)

    /** 0 loaded, 1 failed. */
    fun onPageStateChanged(state: Int)
}
