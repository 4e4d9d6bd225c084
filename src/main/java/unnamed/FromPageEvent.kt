package unnamed

/** Posted when a VIP page closes, naming the page ([des]) it was opened from. */
class FromPageEvent(val des: String)
