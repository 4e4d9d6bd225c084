/*
 * A Room row keyed by the launcher's widget id, one row per placed widget, linking it to the style
 * record it shows and the time it was set.
 */
package unnamed

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A widget placed on the launcher (Room entity of AppWidgetDatabase, read and written by PageDaoImpl):
 * the launcher's [widgetId], the [configId] of the WidgetConfig2 it shows, and when it was last set.
 */
@Keep
@Entity
data class WidgetInfo(
    @PrimaryKey var widgetId: Int,
    var configId: Int,
    var time: Long,
) {
    /** The column names the generated PageDaoImpl reads them under. */
    fun getId(): Int = widgetId
    /**
     * getPageIndex returns configId, and getUpdateTime returns time.
     */
    fun getPageIndex(): Int = configId
    fun getUpdateTime(): Long = time
}
