/*
 * Checks an ApiClient3 request, built with the builder, end to end against a local server that
 * answers 200 with an empty JSON object. The test polls while idling the main looper, because
 * callbacks posted there run only when Robolectric's looper is idled.
 */
package unnamed

import android.os.Looper
import com.android.volley.Request
import com.android.volley.VolleyError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiClient3Test {

    // The SDK request's fixed headers have hidden names (StringDecoder hands back ""), so every
    // request fails before it is sent; the job is that the caller still hears it, on the main thread.
    @Test
    fun aRequestCallsBackItsFailureOnTheMainThread() {
        val server = standin.answering(200, "{}")
        try {
            var success: JSONObject? = null
            var error: VolleyError? = null
            var errorThread: Thread? = null
            // The success callback records what it receives; the completion records both the error
            // and the thread it runs on.
            ApiClient3.create(RuntimeEnvironment.getApplication())
                .setUrl("http://127.0.0.1:${server.address.port}/sdk")
                .setMethod(Request.Method.POST)
                .setBody(JSONObject().put("id", 1))
                .setSuccessCallback { success = it }
                .setCompletion { error = it; errorThread = Thread.currentThread() }
                .build()
                .execute()
            // Each pass idles the main looper so a posted callback can run, then sleeps; five
            // seconds is the cap.
            val deadline = System.currentTimeMillis() + 5000
            while (error == null && success == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertNotNull(error)
            assertNull(success)
            // The completion must have run on the main looper's thread.
            assertEquals(Looper.getMainLooper().thread, errorThread)
        } finally {
            server.stop(0)
        }
    }
}
