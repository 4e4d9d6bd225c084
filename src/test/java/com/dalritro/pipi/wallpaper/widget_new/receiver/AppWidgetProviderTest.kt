/*
 * Checks home-screen widget code under Robolectric. The first test covers what AppWidget42Provider
 * leaves on a bound widget id. The other two check that WoodenFishAdapter and PeriodicTimer leave
 * nothing scheduled on the main looper once stopped. Idling the main looper lets posted and
 * delayed tasks run before each assertion.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PeriodicTimer
import unnamed.WidgetConfig2

@RunWith(RobolectricTestRunner::class)
class AppWidgetProviderTest {
    @Test
    fun updatedWidgetShowsItsSizesEmptySlotThatOpensTheWidgetPicker() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        // Binds id 7 to the 4x2 provider in Robolectric's widget manager, so views set for that id
        // are recorded.
        shadowOf(manager).bindAppWidgetId(7, ComponentName(app, AppWidget42Provider::class.java))
        // The provider then hands the ids to NewAppWidgetManager, whose widget database has a hidden
        // (run-time empty) name that Room refuses: the test stops there and checks what was done before.
        runCatching { AppWidget42Provider().onUpdate(app, manager, intArrayOf(7)) }
        shadowOf(Looper.getMainLooper()).idle()

        val view = shadowOf(manager).getViewFor(7)
        // The layout resource is read from the view's tag under the framework's widget_frame id.
        val layout = view.getTag(app.resources.getIdentifier("widget_frame", "id", "android"))
        assertEquals(R.layout.new_widget_default_4_2, layout)
        // Clicking the root must fire the pending intent set on it, which Robolectric records as a
        // started activity.
        view.findViewById<View>(com.evnenor.mk.R.id.rootView).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AppWidgetSelectAct::class.java.name, started.component?.className)
    }

    @Test
    fun stoppedWoodenFishWidgetLeavesNoTimerRunning() {
        val widget = WoodenFishAdapter(7, WidgetConfig2())
        shadowOf(Looper.getMainLooper()).idle()
        // After idling runs whatever the adapter posted, stop must cancel the rest. A next
        // scheduled time of ZERO means no task is left queued.
        widget.stop()
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun timerStoppedFromItsOwnTickTicksNoMore() {
        var ticks = 0
        // lateinit lets the listener refer to the timer it is being passed to.
        lateinit var timer: PeriodicTimer
        timer = PeriodicTimer(object : PeriodicTimer.TickListener {
            override fun onTick() { ticks++; timer.stop() }
        })
        timer.start()
        // Three seconds of looper time would produce more ticks if stopping from inside onTick
        // left a reschedule pending, so exactly one tick is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, ticks)
    }
}
