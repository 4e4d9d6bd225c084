/*
 * Runs three older widget screens under Robolectric: the my-widget list fed by StandInServer, the
 * detail page with its title, set-widget click and pin-result receiver, and the course page's
 * WebView. Only the list test starts the server, but the stop below runs after every test.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.StandInServer
import unnamed.WidgetJsInterface

/** The older widget pages: the list of my widgets from the server, and the widget detail page with its pin result. */
@RunWith(RobolectricTestRunner::class)
class OldWidgetPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun myWidgetListShowsTheServersPage() {
        StandInServer.start()
        val page = Robolectric.buildActivity(MyWidgetAct::class.java).setup().get()
        // Polls for up to ten seconds, sleeping 20 ms and then running queued main-looper work
        // each round, so results posted back to the main thread get applied; if time runs out, the
        // assertion below reports whatever partial list was loaded.
        val deadline = System.currentTimeMillis() + 10_000
        while (page.adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Clock", "Calendar", "Battery", "Steps"), page.adapter.data.map { it.name })
        assertEquals(1, page.page) // fewer than a page: no next page asked for
    }

    @Test
    fun detailPageShowsItsTitleSendsToTheCourseAndHearsThePinResult() {
        // as the widget gallery opens it
        val intent = Intent(app, WidgetDetailActivity::class.java).putExtra(WidgetDetailActivity.KEY_TITLE, "Clock")
        // Built but not created, so create can run inside assertThrows and get() still returns the
        // activity afterwards.
        val controller = Robolectric.buildActivity(WidgetDetailActivity::class.java, intent)
        // the page's text spans take a hidden colour: Color.parseColor stops the page there
        assertThrows(StringIndexOutOfBoundsException::class.java) { controller.create() }
        val page = controller.get()
        // The title from the KEY_TITLE extra is already bound by the time create stops.
        assertEquals("Clock", page.findViewById<TextView>(R.id.tvTitle).text.toString())

        page.findViewById<TextView>(R.id.tvSetWidget).performClick()
        // No pin support is configured on the widget manager in this test, and the click starts
        // WidgetCourseAct.
        assertEquals(WidgetCourseAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // the pin callback's broadcast reaches the page's receiver, which reports the widget's title
        ShadowLog.clear()
        app.sendBroadcast(Intent("").putExtra("", "Clock"))
        // Idling the main looper delivers the broadcast; the log was cleared just before, so an
        // earlier line cannot satisfy the value4 check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("\"value4\":\"Clock\"") })
    }

    @Test
    fun courseLoadsTheTutorialWithItsScriptBridge() {
        val page = Robolectric.buildActivity(WidgetCourseAct::class.java).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.mWebView))
        // The bridge must be registered under the page's own jsInterfaceName, and the last URL
        // loaded is baseUrl followed directly by path.
        assertTrue(web.getJavascriptInterface(page.jsInterfaceName) is WidgetJsInterface)
        assertEquals(page.baseUrl + page.path, web.lastLoadedUrl)
    }
}
