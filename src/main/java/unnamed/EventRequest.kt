/*
 * An immutable request of path, JSON params and an optional callback; because the constructor is
 * private, it is created only through the nested builder.
 */
package unnamed

import org.json.JSONObject

/** One analytics event request: the path it goes to, its JSON and who hears the answer. */
class EventRequest private constructor(val path: String, val params: JSONObject, val callback: JsonCallback?) {

    /** The server's answer: [onSuccess] with its JSON, or [onFailure]. */
    interface JsonCallback {
        fun onSuccess(json: JSONObject?)

        /**
         * onFailure does nothing by default, so implementers need only write onSuccess.
         */
        fun onFailure(json: JSONObject?) {}
    }

    class EventBuilder {
        /**
         * Unset, the path stays empty and params stays an empty JSON object. The callback is
         * assigned directly rather than through a chained setter.
         */
        private var path = ""
        private var params = JSONObject()
        var callback: JsonCallback? = null

        fun setPath(path: String) = apply { this.path = path }

        fun setParams(params: JSONObject) = apply { this.params = params }

        fun build() = EventRequest(path, params, callback)
    }
}
