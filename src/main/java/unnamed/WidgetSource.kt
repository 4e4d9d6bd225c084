/*
 * Immutable pairing of a widget source string and widget code.
 */
package unnamed

data class WidgetSource(val source: String, val widgetCode: String)
