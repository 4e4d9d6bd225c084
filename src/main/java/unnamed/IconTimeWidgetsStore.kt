/*
 * Saves the icon time widgets' content as JSON in SPUtils' default store under one fixed key.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** Keeps the latest content of the icon time widgets, so that it outlives the process. */
object IconTimeWidgetsStore {
    private const val KEY = "icon_time_widgets_info"

    fun update(info: TimeWidgetsInfo) {
        // Each call replaces the whole stored JSON; nothing is merged with the earlier value.
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(info))
    }
}
