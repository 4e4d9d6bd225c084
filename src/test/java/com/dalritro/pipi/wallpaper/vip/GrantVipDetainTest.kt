/*
 * StandInServer runs around each test. idle() spends real time and pumps the main looper every 20
 * ms, so replies from other threads are also handled. GrantVipAct is built step by step so that
 * its product list can be hidden between create() and start(). A static eventHelper naming item
 * "wp-6" is set before the back press. That press must bring up the unlock dialog rather than
 * finish the page, and closing the popup must finish it.
 */
package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.lxj.xpopup.core.BasePopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import unnamed.ExecAuthor

@RunWith(RobolectricTestRunner::class)
class GrantVipDetainTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    /**
     * Unlike idleFor, this really sleeps, so threads outside the looper get time to run.
     */
    private fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // Leaving the VIP page unpaid holds the user with the "watch ads for a free chance" dialog; the
    // reward ad finds no fill, so the user is told, nothing is unlocked, and closing leaves the page.
    @Test
    fun backOnTheVipPageOffersRewardAdsWhichWithoutFillUnlockNothing() {
        // The product rows parse a colour given under a hidden name (Color.parseColor throws
        // here), so the list is kept from drawing.
        val page = Robolectric.buildActivity(GrantVipAct::class.java).create()
        // Hiding the list after create() but before start() keeps its rows from being drawn.
        page.get().findViewById<View>(R.id.listVip).visibility = View.GONE
        val activity = page.start().resume().visible().get()
        // eventHelper is static and read when the user tries to leave; its id "wp-6" is also the
        // key the unlock check below looks up.
        BaseVipActivity.eventHelper = EventHelper().apply {
            bean = object : ExecAuthor {
                override fun getExecId() = "wp-6"
                override fun getExecVipFeatures() = 1
            }
        }
        // Down and up are both sent, as a real back key press would send them.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle(200)
        val dialog = activity.window.decorView.findViewById<View>(R.id.llUnlock)
        assertNotNull(dialog)
        assertFalse(activity.isFinishing)

        dialog.performClick()
        // This allows 3 s of real time for the reward ad request to come back without a fill.
        idle(3000)
        assertNotNull(ShadowToast.getLatestToast())
        var root = dialog
        // The percent text and the close button are looked up from the BasePopupView that holds
        // llUnlock, so the loop climbs the parents until it reaches it.
        while (root !is BasePopupView) root = root.parent as View
        // "0%" shows that the failed ad added no progress toward unlocking.
        assertEquals("0%", root.findViewById<TextView>(R.id.tvPercent).text.toString())
        assertFalse(FreeVipHelper.isUnlockedForPlay("wp-6"))

        root.findViewById<View>(R.id.imgClose).performClick()
        idle(200)
        assertNull(activity.window.decorView.findViewById<View>(R.id.llUnlock))
        assertTrue(activity.isFinishing)
    }
}
