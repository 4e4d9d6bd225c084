/*
 * Loads one page of widgets through WidgetPresenter while StandInServer runs, started before and
 * stopped after each test, and checks what an attached WidgetListView receives.
 */
package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The older widget list page gets its widgets from the server through WidgetPresenter. */
@RunWith(RobolectricTestRunner::class)
class WidgetPresenterTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun widgetListPageComesFromTheServer() {
        var widgets: List<WidgetBean>? = null
        val states = mutableListOf<Int>()
        WidgetPresenter().apply {
            attachView(object : WidgetListView {
                override fun onDataLoaded(list: ArrayList<WidgetBean>) { widgets = list }
                override fun onPageStateChanged(state: Int) { states += state }
            })
        }.reportPageParams("2", "2", "1", "20")
        // The page comes back asynchronously, so the test polls. Every 20 ms it idles the main
        // looper so posted callbacks run, for at most 10 seconds; if nothing arrives, widgets
        // stays null and the checks below fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (widgets == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly one page-state change, to 0, is expected on a successful load.
        assertEquals(listOf(0), states)
        assertEquals(listOf("Clock", "Calendar", "Battery", "Steps"), widgets!!.map { it.name })
        assertEquals(2, widgets!!.first().colNum)
    }
}
