/*
 * Starts a local JDK HttpServer that answers every path with "{}" and records each request's path
 * and body. ApiEndpoints is pointed at it through a system property, which is cleared again after
 * the test. The test opens the points exchange dialog from a bare View bound by IntegralManager
 * and taps exchange. It then expects exactly one request carrying the package name, and the dialog
 * gone.
 */
package com.dalritro.pipi.wallpaper.mission

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiEndpoints
import unnamed.IntegralManager

@RunWith(RobolectricTestRunner::class)
class MoveIntegralDialogTest {
    private lateinit var server: HttpServer
    /**
     * Filled on the server's handler thread and read by the test thread while it polls.
     */
    private val asked = mutableListOf<Pair<String, String>>()

    @Before
    fun startServer() {
        // Port 0 lets the OS choose a free port, which is later read back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            asked += exchange.requestURI.path to exchange.requestBody.readBytes().decodeToString()
            // The length 2 is the byte count of the "{}" body written below.
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        // Clearing the property first keeps later tests from inheriting a base URL whose server is
        // stopped.
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY)
        server.stop(0)
    }

    // The detail page's points entrance opens the exchange dialog; exchanging sends the request for
    // this app and closes the dialog.
    @Test
    fun exchangingPointsAsksTheServerAndClosesTheDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val entrance = View(activity)
        // bindEntrance gives the view a click handler; the click shows the dialog inside the
        // activity's decor view, where R.id.exchange is found.
        IntegralManager.bindEntrance(entrance)
        entrance.performClick()
        val decor = activity.window.decorView
        assertNotNull(decor.findViewById(R.id.exchange))

        decor.findViewById<View>(R.id.exchange).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds for the request to arrive; only after that does idling the main
        // looper run the response handling that closes the dialog.
        while (asked.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails if zero requests or more than one were sent.
        assertEquals("/api/mission/exchangeIntegral", asked.single().first)
        assertEquals(activity.packageName, JSONObject(asked.single().second).getString("packageName"))
        assertNull(decor.findViewById(R.id.exchange))
    }
}
