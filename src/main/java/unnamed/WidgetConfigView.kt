/*
 * Lists the calls a widget configuration view can take, from name, size and colour settings to
 * quick-start apps and resets. Every method has an empty default body, so each implementer
 * overrides only the calls it supports and silently ignores the rest.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

interface WidgetConfigView {
    fun setName(name: String) {}
    fun setTitle(title: String) {}
    fun setSize(x: Int, y: Int) {}
    fun setWidgetVisible(isVisible: Boolean) {}
    fun setSoundEnabled(enabled: Boolean) {}
    fun setLocked(isLock: Boolean) {}
    fun setColor(colorBean: ColorBean) {}
    fun setBackgroundChoose(backgroundChoose: BackgroundColorChoose) {}
    fun setProgress(progress: Int) {}
    fun setRowCount(colCount: Int) {}
    fun setIconColumnNum(iconColumnNumBean: IconColumnNumBean) {}
    fun setIconCorner(corner: EditConfig.IconCorner) {}

    fun addQuickStartApp(quickStartAppBean: QuickStartAppBean) {}
    /**
     * Returns null by default, so callers must handle views that keep no app list.
     */
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? {
        return null
    }

    fun refresh() {}
    fun resetWidget() {}
    fun reset() {}
    fun setPageIndex(anchorPointIndex: Int) {}
    fun setListener(listener: QuickAppSelectListener) {}
    fun hide() {}
    fun dismiss() {}

    fun clearAll() {}
}
