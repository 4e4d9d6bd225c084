/*
 * A theme detail page's callbacks, with status changes optional.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** 主题详情页 */
interface ThemeDetailView : BaseCallback {
    fun showTheme(theme: ThemeBean)

    /** The detail request's state changed (a status code). */
    fun onStatusChanged(status: Int) {}
}
