/*
 * Reports events. reportEvent sends params under the tag name through sendEvent. sendEvent builds
 * an EventRequest for that name's path, attaches the JSON callback and hands it to dispatch.
 */
package unnamed

import org.json.JSONObject

/**
 * 事件上报
 */
class EventReporter3 : BaseEventHandler() {

    /**
     * 上报时使用的事件名
     */
    private val tag: String = StringDecoder.decode("")

    override fun getTag(): String {
        return StringDecoder.decode("")
    }

    private fun sendEvent(
        eventName: String,
        params: JSONObject?,
        callback: EventRequest.JsonCallback,
        realTime: Boolean = false
    ) {
        // A null params is replaced with an empty JSONObject, so the builder always receives an
        // object.
        val eventBuilder = EventRequest.EventBuilder()
            .setPath(getPath(eventName))
            .setParams(params ?: JSONObject())

        eventBuilder.callback = callback

        // reportEvent passes no realTime value, so its events go out with the default of false.
        dispatch(eventBuilder, realTime)
    }

    /**
     * 以默认事件名上报 params
     */
    fun reportEvent(params: JSONObject, callback: EventRequest.JsonCallback) {
        sendEvent(tag, params, callback)
    }


}
