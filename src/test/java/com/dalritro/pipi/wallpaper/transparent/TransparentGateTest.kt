/*
 * One test opens TransparentActivity, taps setup and runs the looper, then drains the
 * started-activity queue. The first entry must be GrantVipAct and the next must be null, so
 * exactly one activity was started. It ends by checking that TransparentWallpaperService2 still
 * builds an engine.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransparentGateTest {

    // The camera wallpaper is a VIP feature: a user without VIP is sent on instead of to the chooser.
    @Test
    fun setupWithoutVipLeadsAwayFromTheChooser() {
        val activity = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.transparent_screen_setup).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity removes the entry it returns, so the null check on the next line
        // means no second start happened.
        assertEquals(GrantVipAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(Robolectric.buildService(TransparentWallpaperService2::class.java).create().get().onCreateEngine())
    }
}
