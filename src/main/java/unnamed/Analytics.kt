package unnamed

/** The goods events of the pay pages, sent as events of the [EventTracker]. */
object Analytics {
    /** A product was shown: the app, the goods id, then the event's id and action. */
    fun reportGoodsShow(appId: String, goodsId: String?, eventId: String, action: String) =
        EventTracker.track(eventId, EventTracker.ClickEvent(appId, goodsId, null, action))

    /** A pay-page step on a product: the channel, the goods id, then the event's id and action. */
    fun track(channel: String, goodsId: String?, eventId: String, action: String) =
        EventTracker.track(eventId, EventTracker.ClickEvent(channel, goodsId, null, action))
}
