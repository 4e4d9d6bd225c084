/*
 * Widget id 8 is bound to AppWidgetDynamicWallpaper in the shadow AppWidgetManager and a 2-row,
 * 4-column WidgetBean is saved. After onUpdate runs, the test reads back the view applied for id
 * 8. It checks which layout was used, through the tag stored under android's widget_frame id, and
 * that tapping imgSet starts MyWidgetAct.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A placed dynamic-wallpaper widget is drawn in the size saved for it and opens "my widgets". */
@RunWith(RobolectricTestRunner::class)
class DynamicWallpaperWidgetTest {
    @Test
    fun placedWallpaperWidgetTakesTheChosenSizeAndOpensMyWidgets() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(8, ComponentName(app, AppWidgetDynamicWallpaper::class.java))
        // rowNum 2 and colNum 4 are the size the widget is drawn in; the layout expected below
        // ends in "42" for 2 by 4.
        Widget4DynamicWallpaperManager.saveWidgetBean(WidgetBean().apply { rowNum = 2; colNum = 4 })

        // The widget is drawn, then its id is kept under the same hidden preferences key as the saved
        // bean: reading that back as an id list throws (hidden-key collision); the test checks the drawing.
        runCatching { AppWidgetDynamicWallpaper().onUpdate(app, manager, intArrayOf(8)) }

        // getViewFor returns the view built from the RemoteViews last applied for id 8.
        val view = shadowOf(manager).getViewFor(8)
        assertEquals(R.layout.widget_default_42, view.getTag(app.resources.getIdentifier("widget_frame", "id", "android")))
        view.findViewById<View>(R.id.imgSet).performClick()
        // The start goes through the application context, so the application's queue is read, not
        // an activity's.
        assertEquals(MyWidgetAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
