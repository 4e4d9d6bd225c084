/*
 * Saves the widget info as Gson JSON in SPUtils and reads it back. Each update replaces the
 * previous copy.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo

/** Keeps the latest content of the week widget (from the timed operations), so that it outlives the process. */
object TimeWidgetsStore {
    private const val KEY = "time_widgets_info"

    fun update(info: TimeWidgetsInfo) {
        SPUtils.getInstance().put(KEY, GsonUtils.toJson(info))
    }

    fun getCurrentInfo(): TimeWidgetsInfo? {
        val json = SPUtils.getInstance().getString(KEY)
        if (json.isNullOrEmpty()) return null
        // Missing, empty or unparsable JSON all give null, so callers must handle having no info.
        return runCatching { GsonUtils.fromJson(json, TimeWidgetsInfo::class.java) }.getOrNull()
    }
}
