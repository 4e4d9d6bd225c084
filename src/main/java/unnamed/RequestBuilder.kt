/*
 * Builds, but does not send, an OkHttp POST whose URL carries the timestamp as a query parameter
 * and whose body is content, form-encoded.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/** Builds the device-info upload: the form [content] posted to the app API with its [timestamp]. */
class RequestBuilder(private val timestamp: String) {

    fun buildRequest(content: String): Request = Request.Builder()
        .url(ApiEndpoints.getBaseUrl() + "api/device/info?timestamp=" + timestamp)
        .post(RequestBody.create(FORM, content))
        .build()

    private companion object {
        val FORM = MediaType.parse("application/x-www-form-urlencoded")
    }
}
