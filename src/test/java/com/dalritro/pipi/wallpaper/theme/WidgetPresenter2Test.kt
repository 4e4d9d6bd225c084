/*
 * Runs a JDK HttpServer on a free local port, points ApiEndpoints at it through a system property,
 * and loads a theme category through WidgetPresenter2 into a recording ThemeItemView. The handler
 * records every request body and answers with whatever answer holds at that moment, so each step
 * sets answer before loading. The first load checks the mapped theme and the request's code field.
 * The second, with answer cleared, checks the failure state.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.ThemeItemView
import unnamed.WidgetPresenter2
import standin.waitFor

/** Browsing themes: a category's page asks the app API (a server on this machine) for its themes. */
@RunWith(RobolectricTestRunner::class)
class WidgetPresenter2Test {
    private lateinit var server: HttpServer
    /**
     * When this is null the handler answers 500. Any other value is answered with 200, wrapped in
     * a JSON object.
     */
    private var answer: String? = null
    private val bodies = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // base URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            bodies += exchange.requestBody.readBytes().decodeToString()
            val payload = answer
            val body = (if (payload == null) "{}" else JSONObject().put("", payload).toString()).toByteArray()
            exchange.sendResponseHeaders(if (payload == null) 500 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The property is set before any presenter is made, so requests go to this server. It is
        // cleared after each test so it does not reach other tests.
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY)
        server.stop(0)
    }

    /**
     * Keeps the last themes delivered and every load state in order.
     */
    private class Page : ThemeItemView {
        var themes: List<ThemeBean>? = null
        val states = mutableListOf<Int>()
        override fun onDataLoaded(data: ArrayList<ThemeBean>) { themes = data }
        override fun onLoadStateChanged(state: Int) { states += state }
    }

    @Test
    fun aCategorysThemesReachItsPageAndAFailedAnswerEndsTheLoading() {
        answer = JSONArray().put(JSONObject().put("id", 12).put("themeTitle", "Sea").put("vipFeatures", 1)).toString()
        val page = Page()
        WidgetPresenter2().attachView(page).loadList(2, 20, "hot")
        // The wait ends on success or on any state after LOADING, so a failed load does not wait
        // out the timeout.
        waitFor { page.themes != null || page.states.size > 1 }
        assertEquals(listOf(WidgetPresenter2.STATE_LOADING, WidgetPresenter2.STATE_DONE), page.states)
        assertEquals("Sea", page.themes!!.single().themeTitle)
        // The theme's id 12 comes back as execId "12", and vipFeatures 1 comes back as
        // execVipFeatures.
        assertEquals("12", page.themes!!.single().execId)
        assertEquals(1, page.themes!!.single().execVipFeatures)
        // The first load sent exactly one request, and its JSON body carries the category code.
        assertEquals("hot", JSONObject(bodies.single()).getString("code"))

        answer = null
        val offline = Page()
        WidgetPresenter2().attachView(offline).loadList(1, 20, "hot")
        // A 500 answer gives LOADING then FAILED and never calls onDataLoaded.
        waitFor { offline.states.size == 2 }
        assertEquals(listOf(WidgetPresenter2.STATE_LOADING, WidgetPresenter2.STATE_FAILED), offline.states)
        assertEquals(null, offline.themes)
    }
}
