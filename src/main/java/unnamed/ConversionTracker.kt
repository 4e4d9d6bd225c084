/*
 * Builds JSON parameters for conversion events and hands each to a ReportEvent, which reports it
 * under a label of the form "Convert:<name>". Every method clears extra before setting params.
 */
package unnamed

import analytics.sdk.event.report.model.ReportEvent
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object ConversionTracker {

    @JvmStatic
    fun logPurchase(
        contentType: String,
        contentName: String,
        contentId: String,
        contentNumber: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        currencyAmount: Int
    ) {
        val params = JSONObject().apply {
            put("content_type", contentType)
            put("content_name", contentName)
            put("content_id", contentId)
            put("content_num", contentNumber)
            put("payment_channel", paymentChannel)
            put("currency", currency)
            // Purchase success is sent as the strings "yes" or "no", while logRegister puts a raw
            // boolean, so the two events carry different types for is_success.
            put("is_success", if (isSuccess) "yes" else "no")
            put("currency_amount", currencyAmount)
        }
        val event = ReportEvent("purchase")
        event.extra = null
        event.params = params
        event.report("Convert:Purchase")
    }

    @JvmStatic
    fun logRegister(registerMethod: String, isSuccess: Boolean) {
        val params = JSONObject().apply {
            put("method", registerMethod)
            put("is_success", isSuccess)
        }
        val event = ReportEvent("register")
        event.extra = null
        event.params = params
        event.report("Convert:Register")
    }



    @JvmStatic
    fun logEvent(eventName: String, extraParams:JSONObject) {
        val event = ReportEvent(eventName)
        event.extra = null
        event.params = extraParams
        // The label comes from eventName, so "share" reports as "Convert:share"; extraParams is
        // passed on as given.
        event.report("Convert:$eventName")
    }


}
