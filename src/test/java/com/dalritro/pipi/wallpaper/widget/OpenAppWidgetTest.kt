package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LauncherAppWidgetManager::class])
class OpenAppWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)

    @Test
    fun openAppWidgetStartsItsTargetInANewTask() {
        shadowOf(manager).bindAppWidgetId(7, ComponentName(app, AppWidget9::class.java))
        AppWidget9().onUpdate(app, manager, intArrayOf(7))

        shadowOf(manager).getViewFor(7).findViewById<android.view.View>(com.evnenor.mk.R.id.rootView).performClick()
        val started = shadowOf(app).nextStartedActivity
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        assertEquals(flags, started.flags and flags)
    }
}
