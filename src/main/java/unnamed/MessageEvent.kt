package unnamed

/** Posted when the ad switch was fetched: [adOpen] tells whether ads are on. */
class MessageEvent(val adOpen: Boolean)
