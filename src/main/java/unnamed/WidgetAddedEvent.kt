package unnamed

/** Posted when a widget style has been bound to a launcher slot: the style record's id. */
class WidgetAddedEvent(val type: Int)
