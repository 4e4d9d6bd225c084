package unnamed

/** Posted when the launcher has pinned a widget the user asked for: its launcher id and its style id. */
class WidgetEvent(val widgetId: Int, val widgetType: Int)
