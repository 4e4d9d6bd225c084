// Stand-in for a conversion-analytics SDK's report event (analytics.sdk.event.report), which no
// registry serves: an analytics service is not rebuilt, so a report is accepted and dropped.
package analytics.sdk.event.report.model

import org.json.JSONObject

class ReportEvent(val name: String) {
    var extra: JSONObject? = null
    var params: JSONObject? = null

    fun report(tag: String) {}
}
