/*
 * StandInServer runs around the single test, and idle() pumps the main looper every 20 ms for a
 * given real time. A plain EventHelper is put in the static slot before the activity is built, and
 * the product list is hidden between create() and start(). The page's close button must bring up
 * the unlock popup and leave the activity running. The popup's own close button must then finish
 * the activity and start MainActivity.
 */
package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.lxj.xpopup.core.BasePopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class GrantVipForLaunchTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    private fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // The launch-time offer, closed unpaid: the free-chance dialog holds the user once; closing it
    // too plays the exit ad, which finds no fill, so the offer closes and the main page opens.
    @Test
    fun closingTheLaunchOfferUnpaidOpensTheMainPage() {
        // The helper is static, so it is set before the activity reads it.
        BaseVipActivity.eventHelper = EventHelper()
        // The product rows parse a colour given under a hidden name (Color.parseColor throws
        // here), so the list is kept from drawing.
        val page = Robolectric.buildActivity(GrantVipForLaunchAct::class.java).create()
        page.get().findViewById<View>(R.id.listVip).visibility = View.GONE
        val activity = page.start().resume().visible().get()
        activity.findViewById<View>(R.id.imgClose).performClick()
        idle(200)
        var popup = activity.window.decorView.findViewById<View>(R.id.llUnlock)
        // The popup also has a view with the imgClose id, so the test climbs from llUnlock to the
        // popup root to find the popup's own close button rather than the page's.
        while (popup !is BasePopupView) popup = popup.parent as View
        assertFalse(activity.isFinishing)

        popup.findViewById<View>(R.id.imgClose).performClick()
        // This allows 3 s of real time for the exit ad to come back without a fill.
        idle(3000)
        assertTrue(activity.isFinishing)
        // MainActivity must be the first activity started after closing.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
