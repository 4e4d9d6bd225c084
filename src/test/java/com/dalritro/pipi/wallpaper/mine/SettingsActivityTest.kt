/*
 * Opens SettingsActivity fresh for each check. It confirms its dialogs by finding the single
 * GeneralDialog in the decor view and clicking its confirm. The cache test writes one file under
 * WallPaperModuleHelper's cache path and polls for up to five seconds for it to vanish. The logout
 * test caches a Document so the page sees a signed-in user, and counts LoginEvent posts through an
 * EventBus subscriber.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSettings
import unnamed.Document
import unnamed.LoginEvent

/** Settings: clearing the cache empties the wallpaper cache folder, logging out tells the app, "about" opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Clears the cached config so a sign-in set by one test does not carry into the next.
     */
    @After
    fun signOut() = AppSettings.setCachedConfig(null)

    private fun open(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun confirm(activity: SettingsActivity) {
        // Idles first so the dialog shown by the click is attached before it is looked up.
        ShadowLooper.idleMainLooper()
        (activity.window.decorView as ViewGroup).children.filterIsInstance<GeneralDialog>().single()
            .findViewById<View>(R.id.tvGeneralConfirm).performClick()
    }

    @Test
    fun clearCacheEmptiesTheCacheFolderAndAboutOpens() {
        val cached = File(WallPaperModuleHelper.getCacheBasePath(RuntimeEnvironment.getApplication()), "1.jpg")
        cached.parentFile!!.mkdirs()
        cached.writeText("wallpaper")
        val activity = open()

        activity.findViewById<View>(R.id.rlSettingClean).performClick()
        confirm(activity)
        val deadline = System.currentTimeMillis() + 5_000
        // Polls with real sleeps only, for a deletion that may finish on another thread.
        while (cached.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(cached.exists())

        activity.findViewById<View>(R.id.rlSettingAbout).performClick()
        assertEquals(AboutAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    class Listener {
        val events = mutableListOf<Boolean>()
        @Subscribe
        fun on(event: LoginEvent) { events += event.isLogin }
    }

    @Test
    fun logOutIsOfferedOnlyWhenSignedInAndPostsTheLogout() {
        // Checked before any config is cached, so the quit row starts hidden.
        assertEquals(View.GONE, open().findViewById<View>(R.id.tvSettingQuit).visibility)

        AppSettings.setCachedConfig(Document())
        val activity = open()
        val quit = activity.findViewById<View>(R.id.tvSettingQuit)
        assertEquals(View.VISIBLE, quit.visibility)
        val listener = Listener().also { EventBus.getDefault().register(it) }
        quit.performClick()
        confirm(activity)
        // Unregistered before the assertions, so a failing assertion cannot leave the listener on
        // the default bus.
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(false), listener.events)
        assertEquals(View.GONE, quit.visibility)
    }
}
