/*
 * A Room DAO for WidgetConfig2 rows, made of abstract methods only. The nullable single lookups
 * (getById, loadById, getByName) give null on no match, and the find methods give lists that may
 * be empty. updateMultiple returns an Int and insert returns a Long.
 */
package unnamed

import androidx.room.Dao

/** The widget styles of AppWidgetDatabase; RecordDaoImpl is its generated implementation. */
@Dao
abstract class ConfigDao {

    abstract fun findByNames(categoryList: List<String>): List<WidgetConfig2>

    abstract fun findByName(name: String): List<WidgetConfig2>

    abstract fun getById(id: Int): WidgetConfig2?

    abstract fun updateNameById(id: Int, name: String)

    abstract fun loadById(id: Int): WidgetConfig2?

    abstract fun deleteById(id: Int)

    abstract fun getByName(name: String): WidgetConfig2?

    abstract fun getAll(): List<WidgetConfig2>

    abstract fun updateMultiple(vararg widgets: WidgetConfig2): Int

    abstract fun insert(widgets: WidgetConfig2): Long

    abstract fun findByTag(category: String): List<WidgetConfig2>
}
