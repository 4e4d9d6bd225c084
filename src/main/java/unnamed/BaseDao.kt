/*
 * Subclasses supply both writes; insertPage returns a Long and updatePages an Int.
 */
package unnamed

/** The writes each DAO of AppWidgetDatabase takes; the generated *DaoImpl classes implement them. */
abstract class BaseDao<T> {

    abstract fun insertPage(page: T): Long

    abstract fun updatePages(vararg pages: T): Int
}
