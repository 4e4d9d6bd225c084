/*
 * Adds InteractFragment to a bare FragmentActivity with StandInServer running, then polls for up
 * to 10 seconds until the TabLayout has its first tab. Tab titles are read from each tab's custom
 * view. The search button is checked by the activity it starts, and the + button by the dialog
 * view it attaches to the decor view.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Tab 2 gets its sections (3D, magic, landing, touch) from the server; its + and search buttons open the maker and the search. */
@RunWith(RobolectricTestRunner::class)
class InteractFragmentTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun sectionsComeFromTheServerAndTheToolbarOpensMakeAndSearch() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = InteractFragment()
        // commitNow creates the fragment's view immediately, so requireView does not throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val view = tab.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tbHome)
        val deadline = System.currentTimeMillis() + 10_000
        // Tabs appear only after the server's answer has been handled, so the loop sleeps to let
        // the request run and idles to deliver the result.
        while (tabs.tabCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Gravity", "Magic", "Landing", "Touch"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })

        view.findViewById<View>(R.id.flSearch).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        view.findViewById<View>(R.id.imgAdd).performClick()
        // The maker dialog may be attached by posted work, so the test idles before counting.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one MakeWallpaperDialog must be among the decor view's direct children, so a
        // second dialog would also fail.
        assertEquals(1, (activity.window.decorView as ViewGroup).children.filterIsInstance<MakeWallpaperDialog>().count())
    }
}
