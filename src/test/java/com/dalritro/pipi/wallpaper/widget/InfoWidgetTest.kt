/*
 * Tests the app's older AppWidgetProviders and widget services under Robolectric, with
 * LauncherAppWidgetManager as an extra shadow. Each test binds widget ids to provider classes on
 * the shadow AppWidgetManager and calls provider or service lifecycle methods directly. It then
 * reads the view the shadow holds for an id, clicks it, and checks the intent the application
 * started or broadcast. The redraw tests bind id 6 and poll until a view appears for it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.ProgressBar
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import unnamed.WidgetState

/** The older info widgets (time/storage, open-an-app, quick entry) as the launcher shows them, and the services that redraw them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LauncherAppWidgetManager::class])
class InfoWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)

    @Test
    fun timeWidgetShowsStorageInUseAndOpensTheApp() {
        shadowOf(manager).bindAppWidgetId(5, ComponentName(app, AppWidget1::class.java))
        // Registers 100 blocks with 25 free and 25 available, so 75 of the 100 blocks are in use
        // and the bar should read 75.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 25, 25)

        AppWidget1().onUpdate(app, manager, intArrayOf(5))

        val view = shadowOf(manager).getViewFor(5)
        assertEquals(75, view.findViewById<ProgressBar>(R.id.pbStorage).progress)
        // The root view's id comes from another package's R class.
        view.findViewById<android.view.View>(com.evnenor.mk.R.id.rootView).performClick()
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /**
     * Binds id 6 without drawing it, runs start, then idles the looper for up to 5 seconds until a
     * view appears; returns whether one did.
     */
    private fun placedInfoWidgetIsRedrawnAfter(start: () -> Unit): Boolean {
        shadowOf(manager).bindAppWidgetId(6, ComponentName(app, AppWidget1::class.java))
        start()
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(manager).getViewFor(6) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return shadowOf(manager).getViewFor(6) != null
    }

    private fun placedInfoWidgetIsRedrawnWhileRunning(serviceClass: Class<out android.app.Service>): Boolean {
        val service = Robolectric.buildService(serviceClass)
        // destroy runs only after the result has been taken, so the service is live for the whole
        // wait.
        return placedInfoWidgetIsRedrawnAfter { service.create() }.also { service.destroy() }
    }

    @Test
    fun runningRefreshServiceRedrawsThePlacedInfoWidgets() = assertTrue(placedInfoWidgetIsRedrawnWhileRunning(WidgetService::class.java))

    @Test
    fun runningWidgetDataServiceRedrawsThePlacedInfoWidgets() = assertTrue(placedInfoWidgetIsRedrawnWhileRunning(WidgetDataService::class.java))

    @Test
    fun firstPlacedCodeDrivenWidgetRedrawsThePlacedInfoWidgets() {
        // onEnabled is what a provider receives when its first widget is placed.
        assertTrue(placedInfoWidgetIsRedrawnAfter { AppHotListWidget().onEnabled(app) })
    }

    @Test
    fun openAppWidgetStartsItsTargetInANewTask() {
        shadowOf(manager).bindAppWidgetId(7, ComponentName(app, AppWidget9::class.java))
        AppWidget9().onUpdate(app, manager, intArrayOf(7))

        shadowOf(manager).getViewFor(7).findViewById<android.view.View>(com.evnenor.mk.R.id.rootView).performClick()
        val started = shadowOf(app).nextStartedActivity
        // Masking with both flags checks that each is set, whatever other flags the intent
        // carries.
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        assertEquals(flags, started.flags and flags)
    }

    @Test
    fun removingTheLastOpenAppWidgetDropsItFromTheSavedWidgets() {
        AppWidget9().onEnabled(app)
        AppWidget9().onDisabled(app)
        // After enabling and then disabling, the stored value equals the JSON of a default
        // WidgetState.
        assertEquals(GsonUtils.toJson(WidgetState()), SPUtils.getInstance().getString(""))
    }

    @Test
    fun quickEntryButtonOfOneWidgetSendsItsOwnEventBesideTheNextWidget() {
        // Two quick-entry widgets, ids 5 and 6, are each prepared with their own WidgetBean.
        for (id in 5..6) {
            shadowOf(manager).bindAppWidgetId(id, ComponentName(app, AppQuickEntryWidget::class.java))
            QuickEntryRemoteViews(app, WidgetBean(id)).prepareData()
        }
        // The last broadcast carries CLICK_RECORDING, so widget 5's history button still sends its
        // own event after widget 6 was prepared.
        shadowOf(manager).getViewFor(5).findViewById<android.view.View>(R.id.llHistory).performClick()
        assertEquals(AppQuickEntryWidget.EventType.CLICK_RECORDING.code, shadowOf(app).broadcastIntents.last().getIntExtra("", 0))
    }
}
