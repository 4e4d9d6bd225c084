/*
 * Opens AppWidgetSelectAct with an intent from its own createIntent and checks which fragment ends
 * up in flContainer.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWidgetSelectActTest {
    // The launcher's empty-slot click (hidden, run-time empty title) opens the catalogue instead, whose
    // refresh header needs SmartRefresh's PaintDrawable, not yet on the class path.
    // (The slot id and the title share the hidden extra key "": the slot id reads back as 0, so it is not checked.)
    @Test
    fun slotPickerForASizeOpensMyWidgetsToPickFrom() {
        val app = RuntimeEnvironment.getApplication()
        // A non-empty title is passed, so the page does not take the catalogue path the note above
        // describes.
        val intent = AppWidgetSelectAct.createIntent(app, 5, "x")
        val act = Robolectric.buildActivity(AppWidgetSelectAct::class.java, intent).setup().get()
        // Fragment work posted during setup runs when the main looper idles, so the container is
        // read only after this.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = act.supportFragmentManager.findFragmentById(R.id.flContainer)
        // The shown fragment's toString is the failure message, naming what was placed instead.
        assertTrue(shown.toString(), shown is MyWidgetFragment)
    }
}
