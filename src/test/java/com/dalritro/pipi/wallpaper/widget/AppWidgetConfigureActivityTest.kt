/*
 * Opens the widget configure activity, presses back and expects RESULT_CANCELED, the result that
 * tells the app widget host to drop the widget being placed.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWidgetConfigureActivityTest {
    @Test
    fun leavingTheConfigureScreenCancelsThePlacement() {
        val activity = Robolectric.buildActivity(AppWidgetConfigureActivity::class.java).setup().get()
        activity.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
