/*
 * Builds WoodenFishPreview22 inside a bare FragmentActivity, taps it by hand, and clicks its
 * enlarge button.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview22
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Tapping the wooden fish: the widget's preview counts the taps, and enlarging it opens the tapping page.
 * That page first reads its extras and sets its background, a hidden colour that Color.parseColor refuses:
 * its start stops there, before its tap and close listeners are set.
 */
@RunWith(RobolectricTestRunner::class)
class WoodenFishTappingActTest {
    @Test
    fun previewCountsTapsAndEnlargingOpensTheTappingPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val preview = WoodenFishPreview22(host)
        // Auto clicking is turned off so the count reflects the two taps below.
        preview.setAutoClick(false)

        // The tappable view's id comes from the com.evnenor.mk R class, not the app's own.
        val fish = preview.findViewById<View>(com.evnenor.mk.R.id.ivBg)
        fish.performClick()
        fish.performClick()
        // Each tap adds one to today's count, shown as plain digits: two taps read 2.
        assertEquals("2", preview.findViewById<TextView>(R.id.tvTodayClick).text.toString())

        preview.findViewById<View>(R.id.ivEnlarge).performClick()
        // The launch is checked by intent on the host's shadow; the tapping page itself is not
        // built here.
        assertEquals(WoodenFishTappingAct::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
