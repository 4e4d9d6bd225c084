/*
 * Opens NatureGrantVipAct for an unpaid user against StandInServer. It expects the product names
 * in server order and the no-VIP tip visible. A purchase attempt with no pay app installed must
 * leave AppSettings reporting no VIP, with the page still open.
 */
package com.dalritro.pipi.wallpaper.nature

import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.AppSettings
import standin.waitFor

/** The nature VIP page for a user who has not paid: the server's products; buying without a pay app leaves the user unpaid. */
@RunWith(RobolectricTestRunner::class)
class NatureGrantVipActTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun theProductsShowAndBuyingWithoutAPayAppLeavesTheUserUnpaid() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(NatureGrantVipAct::class.java).setup().get()
        waitFor { activity.productAdapter.data.isNotEmpty() }
        // The order comes from the adapter's data list, so Monthly must come before Yearly.
        assertEquals(listOf("Monthly", "Yearly"), activity.productAdapter.data.map { it.showGoodsName })
        // The tip shows because the user has no VIP at the start.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_vip_tip).visibility)

        activity.findViewById<View>(R.id.tvVipGrant).performClick()
        waitFor { false } // the pay attempt and its answer
        // No pay app answers the attempt, so no VIP is ever granted.
        assertFalse(AppSettings.hasAnyVip())
        assertFalse(activity.isFinishing)
    }
}
