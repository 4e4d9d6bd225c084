/*
 * Points ApiEndpoints at a local HttpServer through a system property, uploads a registration id
 * with PushHelper, and checks the path called and the flag left in Prefs.storage(). The server
 * answers with whatever status the test puts in status, so one setup serves both the accepted
 * (200) and the refused (500) case. @After clears the property and stops the server.
 */
package unnamed

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push registration: the id goes to the app API once; only an accepted upload is remembered as sent. */
@RunWith(RobolectricTestRunner::class)
class PushHelperTest {
    private lateinit var server: HttpServer
    private var status = 200
    private val paths = mutableListOf<String>()

    @Before
    fun startServer() {
        Prefs.storage().clear() // utilcode keeps its store across tests, and every hidden key reads as ""
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            val body = "{}".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY)
        server.stop(0)
    }

    private fun uploadAndWait() {
        PushHelper.uploadRegistration("registration-1")
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until the server has seen a request, then 200 ms more for the reply to come back
        // and be posted, then drains the main looper.
        while (paths.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun acceptedUploadIsRememberedAsSent() {
        uploadAndWait()
        assertEquals(listOf("/api/push/info"), paths)
        assertTrue(Prefs.storage().getBoolean(StringDecoder.decode(""), false))
    }

    @Test
    fun refusedUploadIsNotRemembered() {
        status = 500
        // A 500 reply leaves the flag unset, so the default false is read.
        uploadAndWait()
        assertEquals(false, Prefs.storage().getBoolean(StringDecoder.decode(""), false))
    }
}
