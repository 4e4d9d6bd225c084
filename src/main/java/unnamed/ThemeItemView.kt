/*
 * Callbacks a theme list page implements: loaded themes arrive through onDataLoaded, and loading
 * progress through onLoadStateChanged.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** 某一分类的主题列表页 */
interface ThemeItemView : BaseCallback {
    fun onDataLoaded(data: ArrayList<ThemeBean>)

    /** [WidgetPresenter2.STATE_LOADING] / [WidgetPresenter2.STATE_DONE] / [WidgetPresenter2.STATE_FAILED] */
    fun onLoadStateChanged(state: Int)
}
