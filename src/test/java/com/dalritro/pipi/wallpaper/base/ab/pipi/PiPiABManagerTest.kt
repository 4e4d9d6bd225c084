/*
 * Runs a local HTTP server on a free port and points ApiEndpoints at it through a system property.
 * It checks that the A/B answer follows the served value and that a second question needs no new
 * request. It also checks that a server error yields false.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiEndpoints

/** The A/B check: PiPiABManager asks the app API through ReportSender and compares the value it got. */
@RunWith(RobolectricTestRunner::class)
class PiPiABManagerTest {
    private lateinit var server: HttpServer
    /**
     * The status the handler replies with; a test may change it before the first request.
     */
    private var status = 200
    /**
     * Counts hits, so tests can show the answer was cached after one request.
     */
    private var requests = 0

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests++
            // The payload key and the value key are hidden in the code (both read as ""):
            val test = JSONObject().put("code", "").put("configData", JSONObject().put("", "B").toString())
            val body = JSONObject().put("", JSONArray().put(test).toString()).toString().toByteArray()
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

    /**
     * Calls the callback-style API, then spins for up to ten seconds, draining the main looper,
     * until it answers. A null return means it never did.
     */
    private fun await(call: ((Boolean) -> Unit) -> Unit): Boolean? {
        var result: Boolean? = null
        call { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Test
    fun serverValueDecidesTheTestAndIsCached() {
        assertEquals(true, await { PiPiABManager.verificationAB(PiPiABEnum.All, "B", it) })
        assertEquals(false, await { PiPiABManager.verificationAB(PiPiABEnum.All, "A", it) })
        // Both questions were answered from one request: the second compares "A" with the cached
        // "B".
        assertEquals(1, requests)
    }

    @Test
    fun failedRequestAnswersFalse() {
        status = 500
        assertEquals(false, await { PiPiABManager.fetchAB(PiPiABEnum.All, it) })
        assertEquals(1, requests)
    }
}
