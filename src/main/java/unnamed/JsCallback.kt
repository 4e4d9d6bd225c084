/*
 * Receives the ringtone page's close and subscribe result; onSubscribeResult forwards to
 * subscribeResult.
 */
package unnamed

/** What the ringtone web page tells through its JavaScript bridge. */
interface JsCallback {
    fun close()

    fun onSubscribeResult(status: String) = subscribeResult(status)

    fun subscribeResult(jsonString: String)
}
