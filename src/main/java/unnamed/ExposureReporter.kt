/*
 * Makes a fresh ReportSender for each record and ignores its completion callback.
 */
package unnamed

/** 把壁纸曝光记录交给上报通道 */
object ExposureReporter {
    fun report(record: ExposureRecord) {
        ReportSender().reportEvent(record.toJson()) { }
    }
}
