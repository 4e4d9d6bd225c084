/*
 * Runs HomePresenter against a JDK HttpServer on a free loopback port, which the base URL system
 * property points to. Each request is answered by its last path segment. A payload stored in
 * answers comes back wrapped in a JSON object with status 200, and anything else gets {} with
 * status 404. paths records every segment asked for, so a test can check which requests a call
 * made. The page objects capture what the presenter delivers, and waitFor polls until it arrives,
 * because the calls complete asynchronously.
 */
package com.dalritro.pipi.wallpaper.home

import android.os.Looper
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiEndpoints
import unnamed.CategoryListView
import unnamed.HomeHeaderView
import standin.waitFor

/** HomePresenter asks the app API (a server on this machine) and hands each answer to its page. */
@RunWith(RobolectricTestRunner::class)
class HomePresenterTest {
    private lateinit var server: HttpServer
    /**
     * This map is keyed by the last path segment, and a test fills it before calling the
     * presenter.
     */
    private val answers = mutableMapOf<String, String>()
    /**
     * Holds every request's last segment in order of arrival.
     */
    private val paths = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; the real port is read back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.substringAfterLast('/')
            paths += path
            val payload = answers[path]
            // The payload's key is hidden in the code: most sites read it as "", a few as "XFBNUA==".
            val body = (if (payload == null) "{}" else JSONObject().put("", payload).put("XFBNUA==", payload).toString())
                .toByteArray()
            // Any segment missing from answers gets 404 with a {} body.
            exchange.sendResponseHeaders(if (payload == null) 404 else 200, body.size.toLong())
            // use closes the response body, which completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // This is set after start so that the bound port is known.
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        // The property is cleared so that later tests do not point at a stopped server.
        System.clearProperty(ApiEndpoints.BASE_URL_PROPERTY)
        server.stop(0)
    }

    /**
     * Records the list or error code given to the page; null means the presenter has not called it
     * yet.
     */
    private class Categories : CategoryListView {
        var loaded: List<CategoryBean>? = null
        var failure: Int? = null
        override fun showCategories(list: ArrayList<CategoryBean>) { loaded = list }
        override fun onPageError(statusCode: Int) { failure = statusCode }
    }

    @Test
    fun categoriesReachThePageOrItsNoNetworkState() {
        // A single category, id 7 and named Anime, is served; the check below reads the name back.
        answers["loadCategories"] = JSONArray().put(JSONObject().put("id", 7).put("name", "Anime")).toString()
        val page = Categories()
        HomePresenter(page).loadCategories(0)
        waitFor { page.loaded != null }
        assertEquals("Anime", page.loaded!!.single().name)

        // With answers empty the request gets 404. The page then receives 1, the value passed to
        // loadCategories, not the HTTP status.
        answers.clear()
        val offline = Categories()
        HomePresenter(offline).loadCategories(1)
        waitFor { offline.failure != null }
        assertEquals(1, offline.failure)
    }

    @Test
    fun firstHomePageAlsoFetchesTheDayRecommendation() {
        answers["requestWallPaper"] = JSONArray().put(JSONObject().put("id", 3).put("wallpaperImg", "a.png")).toString()
        answers["loadDayRecommendInfo"] = JSONObject().put("recommendInfo", JSONObject().put("dayStr", "14")).toString()
        var wallpapers: List<WallPaperBean>? = null
        var info: HomeDayRecommendInfo? = null
        val page = object : HomeHeaderView {
            override fun performHomeTabListData(items: ArrayList<WallPaperBean>) { wallpapers = items }
            override fun onDayRecommendLoaded(dayRecommendInfo: HomeDayRecommendInfo) { info = dayRecommendInfo }
            override fun onLoadError(code: Int) {}
        }
        // With 2 as the second argument, only requestWallPaper is asked for, as the paths check
        // shows.
        HomePresenter(page).requestWallPaper(5, 2, 26, 0, "Anime")
        waitFor { wallpapers != null }
        assertEquals(listOf("requestWallPaper"), paths)

        // With 1 as the second argument, the call also fetches loadDayRecommendInfo.
        HomePresenter(page).requestWallPaper(5, 1, 26, 0, "Anime")
        // This waits on info rather than wallpapers, because wallpapers is already set from the
        // first call.
        waitFor { info != null }
        assertEquals("14", info!!.dayStr)
        assertEquals(3, wallpapers!!.single().id)
    }

    @Test
    fun mixedListItemsBecomeTheBeanTheirFieldsName() {
        // The three items differ only in their fields: a numeric id with wallpaperImg, a string id
        // with wallpaperName, and a string id with previewImage.
        val items = JSONArray()
            .put(JSONObject().put("id", 1).put("wallpaperImg", "w.png").put("wallpaperName", "w"))
            .put(JSONObject().put("id", "t").put("wallpaperName", "touch"))
            .put(JSONObject().put("id", "a").put("previewImage", "a.png"))
        val beans = HomePresenter().parseBaseBeans(JSONObject().put("", items.toString()))
        // The item with wallpaperImg becomes a WallPaperBean, the one with wallpaperName a
        // TouchWallpaperBean, and the one with previewImage an AvatarBean.
        assertTrue(beans[0] is WallPaperBean)
        assertEquals("touch", (beans[1] as TouchWallpaperBean).wallpaperName)
        assertEquals("a", (beans[2] as AvatarBean).id)
        // A null answer gives an empty list rather than an exception.
        assertTrue(HomePresenter().parseBaseBeans(null).isEmpty())
    }
}
