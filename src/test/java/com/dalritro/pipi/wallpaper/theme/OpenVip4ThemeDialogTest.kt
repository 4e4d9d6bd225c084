/*
 * Shows OpenVip4ThemeDialog through DialogFactory over a plain activity and reads the dialog's
 * views from the activity's decor view, where the shown dialog's views are found.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogFactory

@RunWith(RobolectricTestRunner::class)
class OpenVip4ThemeDialogTest {

    // A VIP theme's offer names the theme's author; "open VIP" goes to the VIP page and closes it.
    @Test
    fun theThemeVipOfferOpensTheVipPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only the author's name is set on the theme, and it is the value the dialog must display.
        val theme = ThemeBean().apply { author = Author(name = "Studio 3") }
        DialogFactory.DialogBuilder(activity).asCustom(OpenVip4ThemeDialog(activity, theme)).show()
        // Idling the main looper lets the dialog's posted showing work run before its views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        assertEquals("Studio 3", decor.findViewById<TextView>(R.id.tvAuthorName).text.toString())

        // No idling follows the click: starting GrantVipAct and removing the dialog's views both
        // happen inside it.
        decor.findViewById<View>(R.id.tvGrantVip).performClick()
        assertEquals(GrantVipAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(decor.findViewById(R.id.tvGrantVip))
    }
}
