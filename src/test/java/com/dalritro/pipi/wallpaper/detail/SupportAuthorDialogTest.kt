/*
 * showSupportAuthorDialog attaches SupportAuthorDialog as a direct child of the decor view. Its
 * VIP option starts GrantVipAct and leaves the event in BaseVipActivity's static eventHelper. Its
 * ad option only calls the callback's onAction.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActionCallback

/** "Support the author": a user who has not paid is offered VIP, which opens the VIP page for this wallpaper's event, or an ad. */
@RunWith(RobolectricTestRunner::class)
class SupportAuthorDialogTest {
    @Test
    fun anUnpaidUserIsOfferedVipWhichOpensTheVipPageForThisEvent() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Bean 9 and actionType 2 make up the event that the VIP page is expected to receive.
        val event = EventHelper().apply { bean = WallPaperBean().apply { id = 9 }; actionType = 2 }
        var adChosen = 0
        WallPaperModuleHelper.showSupportAuthorDialog(act, event, object : ActionCallback {
            override fun onAction() { adChosen++ }
        })
        val decor = act.window.decorView as ViewGroup
        // single throws if the dialog is missing or attached twice.
        val dialog = (0 until decor.childCount).map { decor.getChildAt(it) }.single { it is SupportAuthorDialog }
        val vip = dialog.findViewById<View>(R.id.llVip)
        assertEquals(View.VISIBLE, vip.visibility)

        vip.performClick()
        assertEquals(GrantVipAct::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        // assertSame requires the event object itself, not an equal copy.
        assertSame(event, BaseVipActivity.eventHelper)
        // The VIP click must not call the ad callback.
        assertEquals(0, adChosen)
        dialog.findViewById<View>(R.id.llPlayAd).performClick()
        // The ad click calls onAction exactly once.
        assertEquals(1, adChosen)
    }
}
