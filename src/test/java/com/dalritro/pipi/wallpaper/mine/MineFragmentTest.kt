/*
 * Each test gets a fresh FragmentActivity with MineFragment committed into its content, so clicks
 * go straight to the fragment's views. The first test clicks each entry and pops the next started
 * activity. The second opens the login dialog and tries to sign in before and after toggling the
 * agreement switch. It checks the popups in the decor view and the cached config.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import unnamed.AppSettings

/** The mine tab: its entries open their pages; signing in from it, with sign-in answering "not signed in". */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val mine = MineFragment().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }
    /**
     * A getter, so each read lists the decor view's current children by class, not a snapshot.
     */
    private val popups get() = (activity.window.decorView as ViewGroup).children.map { it::class }.toList()

    private fun click(id: Int) = mine.requireView().findViewById<View>(id).performClick()

    @Test
    fun eachEntryOpensItsPage() {
        val pages = listOf(
            R.id.tvMineCollect to WallPaperListActivity::class, R.id.tvMineDownload to WallPaperListActivity::class,
            R.id.tvMineAttention to MyAttentionSubjectAct::class, R.id.imgMineSet to SettingsActivity::class,
            R.id.clMineHistory to HasSetHistoryActivity::class,
        )
        // Each click is checked right after it, so the started activities pair one to one with the
        // list.
        for ((id, page) in pages) {
            click(id)
            assertEquals(page.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun signInAsksForTheAgreementThenLeavesTheUserSignedOut() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1)) // past the double-tap guard of an earlier click
        click(R.id.tvMineName)
        ShadowLooper.idleMainLooper()
        val login = (activity.window.decorView as ViewGroup).children.filterIsInstance<LoginDialog>().single()

        // The first tap leaves the agreement switch untouched, so the login dialog asks for the
        // agreement instead of closing.
        login.findViewById<View>(R.id.vLogin).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ConfirmAgreementDialog::class in popups)

        // rlSwitch is toggled before the second tap, and this time the login dialog closes.
        login.findViewById<View>(R.id.rlSwitch).performClick()
        login.findViewById<View>(R.id.vLogin).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(LoginDialog::class in popups)
        // No config was cached by the sign-in, in line with the sign-in answer of not signed in.
        assertFalse(AppSettings.hasCachedConfig())
        assertEquals("tvMineName", mine.requireView().findViewById<TextView>(R.id.tvMineName).text.toString())
    }
}
