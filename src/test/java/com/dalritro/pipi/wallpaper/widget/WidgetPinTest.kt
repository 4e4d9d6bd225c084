/*
 * Makes the device look like a Huawei phone with pin support turned on, opens WidgetDetailActivity
 * for widget type 3, and clicks set-widget. RomUtils' remembered phone is cleared both before the
 * test and after it, so the brand set here is read afresh and does not carry into other tests in
 * the run.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** On phones whose launcher pins widgets, the detail page's set-widget click pins the chosen kind instead of showing the course. */
@RunWith(RobolectricTestRunner::class)
class WidgetPinTest {
    private val app = RuntimeEnvironment.getApplication()

    // RomUtils keeps the phone it found first for the whole run
    private fun forgetRom() = RomUtils::class.java.getDeclaredField("bean").apply { isAccessible = true }.set(null, null)

    @After
    fun reset() = forgetRom()

    @Test
    fun setWidgetOnAHuaweiPhonePinsTheWidgetOfTheChosenKind() {
        // Cleared again here, since an earlier test in the same run may already have filled the
        // remembered value.
        forgetRom()
        ShadowBuild.setBrand("huawei")
        ShadowBuild.setManufacturer("HUAWEI")
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        // Type 3 must end in an AppWidget3 pin, as the checks below assert.
        val intent = Intent(app, WidgetDetailActivity::class.java).putExtra(WidgetDetailActivity.KEY_WIDGET_TYPE, 3)
        val controller = Robolectric.buildActivity(WidgetDetailActivity::class.java, intent)
        runCatching { controller.create() } // stops at the hidden span colour, after the click is bound

        controller.get().findViewById<TextView>(R.id.tvSetWidget).performClick()

        // A granted pin binds one id to AppWidget3's provider and none to AppWidget1's, so the
        // type chose the provider.
        assertEquals(1, manager.getAppWidgetIds(ComponentName(app, AppWidget3::class.java)).size)
        assertEquals(0, manager.getAppWidgetIds(ComponentName(app, AppWidget1::class.java)).size)
        // No started activity means the course page was skipped on this path.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
