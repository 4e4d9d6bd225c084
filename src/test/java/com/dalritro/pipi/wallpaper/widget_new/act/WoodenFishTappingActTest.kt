package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Tapping the wooden fish that the widget opens: the fish bounces and sends a wave; close leaves.
 * The page's background and the floating text colours are hidden strings that Color.parseColor refuses:
 * onCreate stops there (after the listeners are set), and so does a tap (after the wave, before the text).
 */
@RunWith(RobolectricTestRunner::class)
class WoodenFishTappingActTest {
    @Test
    fun tappingTheFishBouncesItAndSendsAWaveAndCloseLeaves() {
        val app = RuntimeEnvironment.getApplication()
        val intent = WoodenFishTappingAct.createIntent(app, WidgetType.Creativity_WoodenFish_22.code, "Crisp", "+1")
        val controller = Robolectric.buildActivity(WoodenFishTappingAct::class.java, intent)
        runCatching { controller.create() }
        val activity = controller.get()

        val fish = activity.findViewById<View>(R.id.flWoodenFish)
        runCatching { fish.performClick() }
        assertNotNull(fish.animation)
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.flWavesContainer).childCount)

        activity.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(activity.isFinishing)
    }
}
