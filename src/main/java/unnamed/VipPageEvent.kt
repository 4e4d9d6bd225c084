package unnamed

/** Posted when a VIP page closes, so the page under it resumes. */
class VipPageEvent
