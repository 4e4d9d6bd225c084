package unnamed

/** Asks the main screen to show the tab at [index]. */
class SwitchTabEvent(val index: Int)
