package unnamed

/** One row of the test list widget (WidgetListFactory): the text it shows. */
data class ListItem(val text: String)
