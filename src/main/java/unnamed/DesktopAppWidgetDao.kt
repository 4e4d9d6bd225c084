/*
 * Room DAO over the DesktopAppWidgetPo table, mapped to WidgetInfo, with plain and LiveData
 * lookups, deletion and page updates. updatePage writes the code through the config DAO of
 * AppWidgetDatabase and then stamps updateTime, both inside one Room transaction.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class DesktopAppWidgetDao : BaseDao<WidgetInfo>() {

    @Query("select * from DesktopAppWidgetPo")
    abstract fun getAll(): List<WidgetInfo>

    /**
     * Matches the id column, while findByIds and updateTime match myWidgetId instead.
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun findById(appWidgetId: Int): WidgetInfo?

    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun findByIds(ids: List<Int>): List<WidgetInfo>

    @Delete
    abstract fun delete(widgetInfo: WidgetInfo)

    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun findLiveById(appWidgetId: Int): LiveData<WidgetInfo?>

    @Transaction
    open fun updatePage(myWidgetId: Int, code: String) {
        AppWidgetDatabase.getInstance().getConfigDao().updateNameById(myWidgetId, code)
        updateTime(myWidgetId)
    }

    /**
     * The time defaults to the current wall-clock milliseconds; no row changes when myWidgetId
     * matches nothing.
     */
    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateTime(myWidgetId: Int, updateTime: Long = System.currentTimeMillis())

}
