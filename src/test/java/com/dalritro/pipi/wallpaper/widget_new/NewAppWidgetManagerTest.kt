/*
 * Checks NewAppWidgetManager.requestPinWidget against the shadow's pin-support switch, and the
 * services AppWidget44Provider starts when its first widget is enabled and stops when its last is
 * disabled. Services are read off the application shadow's queues, oldest first.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.appwidget.AppWidgetManager
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WidgetParams

@RunWith(RobolectricTestRunner::class)
class NewAppWidgetManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun addingAWidgetAsksTheLauncherToPinItOnlyWhereSupported() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val config = WidgetParams(id = 3, code = WidgetType.Clock_Simple_22.code)
        manager.setRequestPinAppWidgetSupported(false)
        // Same params both times, so the result tracks the launcher flag: false while pinning is
        // unsupported, true once it is turned on.
        assertFalse(NewAppWidgetManager.requestPinWidget(app, config))
        manager.setRequestPinAppWidgetSupported(true)
        assertTrue(NewAppWidgetManager.requestPinWidget(app, config))
    }

    @Test
    fun firstPlacedWidgetStartsTheRefreshServicesAndTheLastOneStopsThem() {
        val provider = AppWidget44Provider()
        provider.onEnabled(app)
        // WidgetService must be started before StepService, and the two are stopped in that same
        // order.
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals(StepService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        provider.onDisabled(app)
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertEquals(StepService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }
}
