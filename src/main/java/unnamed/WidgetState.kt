/*
 * Holds widget ids in a LinkedHashSet, keeping insertion order without duplicates; the getter
 * hands out the live set, not a copy.
 */
package unnamed

/** Which of the older info widgets (1-9) are on the launcher; kept as JSON in the preferences. */
class WidgetState {
    private val widgetIds: MutableSet<Int> = linkedSetOf()

    fun getWidgetIds(): MutableSet<Int> = widgetIds
}
