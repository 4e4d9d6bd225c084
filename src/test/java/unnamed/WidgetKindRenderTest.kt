/*
 * Renders widgets through Robolectric's AppWidgetManager shadow and reads back which layout each
 * one used. render binds a new id to AppWidget22Provider, builds the adapter for the config,
 * starts it and updates it. It then idles the main looper and returns the layout id tagged on the
 * view that the shadow holds for that id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A placed widget is drawn by the renderer that AbstractWidget.AdapterFactory picks for its saved config. */
@RunWith(RobolectricTestRunner::class)
class WidgetKindRenderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    /**
     * Incremented on every render, so each widget in a test gets its own id and its own views.
     */
    private var nextId = 1

    private fun render(config: WidgetParams): Int {
        val id = nextId++
        shadowOf(manager).bindAppWidgetId(id, ComponentName(app, AppWidget22Provider::class.java))
        val info = WidgetInfo(id, config.id, 0L)
        AbstractWidget.AdapterFactory.createAbsPlatformAdapter(app, info, config).apply {
            start()
            update(app, manager, info, config)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The tag is keyed by the id resource named widget_frame in the android package; the cast
        // throws if the view carries no Int under that key.
        return shadowOf(manager).getViewFor(id).getTag(app.resources.getIdentifier("widget_frame", "id", "android")) as Int
    }

    @Test
    fun eachKindAndSizeRendersItsOwnLayout() {
        assertEquals(R.layout.layout_widget_worker_calendar_22, render(WidgetParams(code = WidgetType.Calendar_Worker_22.code)))
        assertEquals(R.layout.layout_widget_worker_calendar_42, render(WidgetParams(code = WidgetType.Calendar_Worker_42.code)))
        assertEquals(R.layout.layout_widget_creativity_ferriswheel_22_1, render(WidgetParams(code = WidgetType.Creativity_FerrisWheel_22.code)))
        assertEquals(R.layout.layout_super_widget_robot_46_1, render(WidgetParams(code = WidgetType.Super_Robot_46.code)))
    }

    @Test
    fun savedConfigChoosesTheGridColumns() {
        val code = WidgetType.Quick_Start_Grid_22.code
        // With no saved config the grid gets the four-column layout; a config whose
        // iconColumnNum.curNum is 2 switches it to the two-column one.
        assertEquals(R.layout.view_widget_quick_start_grid_22_layer2_column4, render(WidgetParams(code = code)))
        val json = GsonUtils.toJson(QuickStartGridConfig.forWidgetType(code).apply { iconColumnNum.curNum = 2 })
        assertEquals(R.layout.view_widget_quick_start_grid_22_layer2_column2, render(WidgetParams(code = code, config = json)))
    }
}
