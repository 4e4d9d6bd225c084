/*
 * openWithProduct builds GrantVipAct with its product list hidden and waits until the adapter
 * holds the server's products. It then passes the row whose showGoodsId matches to the adapter's
 * click listener, as a tap would. The first test picks WeChat and buys, then confirms the retry
 * prompt, and expects exactly one more toast, no prompt and the page still open. The second keeps
 * the default Alipay choice and expects only a toast, without any prompt.
 */
package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.waitFor

@RunWith(RobolectricTestRunner::class)
class GrantVipPayTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    private fun openWithProduct(goodsId: String): GrantVipAct {
        // The product rows parse a colour given under a hidden name (Color.parseColor throws
        // here), so the list is kept from drawing.
        val page = Robolectric.buildActivity(GrantVipAct::class.java).create()
        page.get().findViewById<View>(R.id.listVip).visibility = View.GONE
        val activity = page.start().resume().visible().get()
        // The user's pick goes through the list's click listener.
        waitFor { activity.adapter.data.isNotEmpty() }
        // The index of the first row whose showGoodsId equals the requested id is what the
        // listener gets as the clicked position.
        val index = activity.adapter.data.indexOfFirst { it.showGoodsId == goodsId }
        // A new, unattached View goes in as the clicked view; the listener is then given the
        // adapter and the index.
        activity.adapter.getOnItemClickListener()!!.onItemClick(activity.adapter, View(activity), index)
        return activity
    }

    // Buying the yearly (one-off) product of the server's list by WeChat on the VIP page: the pay
    // stand-in answers unpaid, so PayManager offers to pay again; the second failure only tells
    // the user, and the page stays.
    @Test
    fun anUnpaidPurchaseOffersOneRetryThenTellsTheUser() {
        val activity = openWithProduct("vip_year")
        activity.findViewById<View>(R.id.llWxPay).performClick()
        activity.findViewById<View>(R.id.tvVipGrant).performClick()
        val decor = activity.window.decorView
        // tvConfirm belongs to the retry prompt, which appears only after the first unpaid answer.
        waitFor { decor.findViewById<View>(R.id.tvConfirm) != null }
        assertNotNull(decor.findViewById(R.id.tvConfirm))

        // The count is taken before the tap, so only the toast from the second failure is counted.
        val toasts = ShadowToast.shownToastCount()
        decor.findViewById<View>(R.id.tvConfirm).performClick()
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertNull(decor.findViewById(R.id.tvConfirm))
        assertFalse(activity.isFinishing)
    }

    // Alipay (the default choice) without Alipay on the device: the user is only told, no pay starts.
    @Test
    fun alipayWithoutTheAppOnlyTellsTheUser() {
        val activity = openWithProduct("vip_month_auto")
        val toasts = ShadowToast.shownToastCount()
        activity.findViewById<View>(R.id.tvVipGrant).performClick()
        // One synchronous idle is enough here, because the check happens before any pay request
        // would be made.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertNull(activity.window.decorView.findViewById(R.id.tvConfirm))
        assertFalse(activity.isFinishing)
    }
}
