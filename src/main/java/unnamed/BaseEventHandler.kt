/*
 * dispatch builds the request, posts its path and params through a new ReportSender, and relays
 * the JSON answer to the request's own callback when it has one.
 */
package unnamed

import org.json.JSONObject

/**
 * Sends analytics events through [ReportSender]: an event goes to its own path under the handler's
 * [getTag], at once (real-time or not: nothing here holds events back).
 */
abstract class BaseEventHandler {

    abstract fun getTag(): String

    /** The API path of [eventName]'s events. */
    fun getPath(eventName: String): String = "api/event/" + getTag() + "/" + eventName

    fun dispatch(builder: EventRequest.EventBuilder, realTime: Boolean) {
        val request = builder.build()
        // Posts request.path, so the path is whatever the builder set; getPath only helps build
        // one.
        ReportSender().post(request.path, request.params, object : HttpCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                request.callback?.onSuccess(json)
            }

            override fun onFailure(json: JSONObject?) {
                request.callback?.onFailure(json)
            }
        })
    }
}
