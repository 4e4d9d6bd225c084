package unnamed

/** Posted when the lock screen changed, so the pages that show its state refresh. */
class RefreshEvent
