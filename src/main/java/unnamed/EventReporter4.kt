/*
 * Sends an event's JSON through a new ReportSender; the empty callback ignores the answer.
 */
package unnamed

/** 把壁纸行为事件交给上报通道 */
object EventReporter4 {
    fun report(event: EventBuilder) {
        ReportSender().reportEvent(event.toJson()) {}
    }
}
