/*
 * Mutable holder of a date string and an isPop flag, defaulting to empty and false.
 */
package unnamed

data class DateEntry(
    var date: String = "",
    var isPop: Boolean = false
)
