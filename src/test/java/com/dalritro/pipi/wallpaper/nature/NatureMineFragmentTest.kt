/*
 * Hosts NatureMineFragment in a plain FragmentActivity, created in field initializers so each test
 * gets its own. One test taps each entry and reads the activity it started. It then expects a tap
 * on the name to add one LoginDialog to the decor view. The other seeds a cached config and posts
 * a logout LoginEvent through EventBus. It expects the cache cleared and an empty name shown.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSettings
import unnamed.Document
import unnamed.LoginEvent

/** The nature mine tab: its entries open their pages, the VIP entry the purchase page; a logout resets the user shown. */
@RunWith(RobolectricTestRunner::class)
class NatureMineFragmentTest {
    /**
     * JUnit makes one instance per test method, so this activity and fragment are rebuilt for each
     * test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val mine = NatureMineFragment().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun click(id: Int) = mine.requireView().findViewById<View>(id).performClick()

    @Test
    fun eachEntryOpensItsPageAndSignInOffersTheLoginPopup() {
        // nextStartedActivity removes the intent it returns, so each check in the loop sees only
        // the activity its own click started.
        for ((id, page) in listOf(R.id.clSet to SettingsActivity::class, R.id.clSwitch to AppSwitchActivity::class, R.id.clMineVip to GrantVipAct::class)) {
            click(id)
            assertEquals(page.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        click(R.id.tvMineName)
        // The popup is added through posted main-thread work, so the looper is drained before
        // counting.
        ShadowLooper.idleMainLooper()
        // count() being 1 also catches a popup added twice.
        assertEquals(1, (activity.window.decorView as ViewGroup).children.filterIsInstance<LoginDialog>().count())
    }

    @Test
    fun aLogoutForgetsTheUserAndShowsTheDefaultOne() {
        // The empty Document makes hasCachedConfig true beforehand, so the assertion below proves
        // the logout cleared it.
        AppSettings.setCachedConfig(Document())
        EventBus.getDefault().post(LoginEvent(isLogin = false))
        // Drains any main-thread delivery of the event before reading the results.
        ShadowLooper.idleMainLooper()
        assertFalse(AppSettings.hasCachedConfig())
        assertEquals("", mine.requireView().findViewById<TextView>(R.id.tvMineName).text.toString())
    }
}
