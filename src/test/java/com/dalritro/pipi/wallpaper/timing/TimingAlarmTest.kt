/*
 * A local HttpServer records the path and body of each request, answers 404 with no body, and is
 * installed as the API base URL through a system property before each test and removed after it.
 * ring() fires the operation broadcast for one type and waits for the single request it triggers.
 * asked is a CopyOnWriteArrayList because the server thread appends to it while the test thread
 * polls it.
 */
package com.dalritro.pipi.wallpaper.timing

import android.content.Intent
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ApiEndpoints
import unnamed.StringDecoder

/**
 * The scheduled-content alarm: each operation's alarm asks the server for its own content. The test
 * stops before the answer is handled: that step re-arms the alarm with the AlarmManager asked for
 * under a hidden name (null here).
 */
@RunWith(RobolectricTestRunner::class)
class TimingAlarmTest {
    private lateinit var server: HttpServer
    private val asked = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port, which is read back from server.address when
        // building the base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            asked += exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
            // A length of -1 tells HttpServer there is no response body.
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY)
        server.stop(0)
    }

    private fun ring(type: OperationType): String {
        // The list is cleared first so that single() sees only this alarm's request; a second
        // request would make single() throw.
        asked.clear()
        val app = RuntimeEnvironment.getApplication()
        // The operation's id is put under the extra key the receiver reads.
        NotificationWidgetsBroadcast().onReceive(app, Intent().putExtra(StringDecoder.decode(""), type.id))
        val deadline = System.currentTimeMillis() + 10_000
        // The loop polls every 20 ms for up to 10 s; if nothing arrives, single() fails on the
        // empty list.
        while (asked.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return asked.single()
    }

    @Test
    fun eachAlarmAsksForItsOwnContent() {
        assertEquals("/api/timing/wallpapers {\"\":0}", ring(OperationType.brandNewWallpapers))
        assertEquals("/api/timing/widgets {\"\":1}", ring(OperationType.timeWidgets))
        assertEquals("/api/timing/widgets {\"\":2}", ring(OperationType.iconTimeWidgets))
        // For the daily recommendation only the path is compared; the body is cut off at the first
        // space.
        assertEquals("/api/timing/daily", ring(OperationType.dailyRecommendation).substringBefore(" "))
    }
}
