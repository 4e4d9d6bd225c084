/*
 * JUnit makes a new test instance for each test, so every test gets its own Activity, decor view
 * and results list from the field initialisers. setVipWallpaper gives checkVipBeforeSet an
 * EventHelper with actionType 0 and a wallpaper bean of the given id marked vipFeatures 1. It
 * records onSuccess as "go" and onFailure as "failed", then runs the looper. The tests check which
 * dialog appeared in the decor view and what was recorded.
 */
package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PayCallback2

/**
 * Setting a VIP wallpaper unpaid (ad-funded mode). Two tests: once the reward-ad record is saved,
 * the VIP offer's countdown reads the same hidden key "" as a Boolean (ClassCastException).
 */
@RunWith(RobolectricTestRunner::class)
class VipGateTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val decor = activity.window.decorView
    private val results = mutableListOf<String>()

    private fun setVipWallpaper(id: Int) {
        val helper = EventHelper().apply {
            actionType = 0
            bean = WallPaperBean().apply {
                this.id = id
                vipFeatures = 1
            }
        }
        WallPaperModuleHelper.checkVipBeforeSet(activity, helper, object : PayCallback2<Int, Int> {
            override fun onSuccess(t: Int) { results += "go" }
            override fun onFailure(t: Int) { results += "failed" }
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Its reward ads all watched: the single-item pay offer shows, and closing it unpaid goes on.
    @Test
    fun aWallpaperWhoseRewardAdsAreWatchedGoesOnPastTheSinglePayOffer() {
        // The record for id "6" is set to the unlock limit, so every reward ad counts as watched;
        // the string "6" matches the bean id 6 used below.
        FreeVipHelper.updateRecord("6", FreeVipHelper.getAdUnlockLimit())
        setVipWallpaper(6)
        assertNotNull(decor.findViewById(R.id.llPay))
        // While the offer is open, neither callback has run.
        assertEquals(emptyList<String>(), results)

        // Closing the single-item offer unpaid must call onSuccess exactly once and leave neither
        // dialog behind.
        decor.findViewById<View>(R.id.imgClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("go"), results)
        assertNull(decor.findViewById(R.id.llPay))
        assertNull(decor.findViewById(R.id.tvGrantVip))
    }

    // Otherwise the VIP offer (OpenVipDialog) opens instead of going on.
    @Test
    fun anyOtherVipWallpaperOpensTheVipOffer() {
        // Id 7 has no reward-ad record, so the general VIP offer opens and neither callback runs.
        setVipWallpaper(7)
        assertNotNull(decor.findViewById(R.id.tvGrantVip))
        assertEquals(emptyList<String>(), results)
    }
}
