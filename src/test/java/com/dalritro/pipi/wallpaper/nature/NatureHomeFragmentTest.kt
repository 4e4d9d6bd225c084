/*
 * Hosts NatureHomeFragment at page 0 and polls until the "Scenery" page's adapter has wallpapers.
 * It then checks the category pages that have views and that page's wallpaper names. The
 * categories and wallpapers are those StandInServer returns.
 */
package com.dalritro.pipi.wallpaper.nature

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The nature home tab: a page per server category of its kind, the default one listing that category's wallpapers. */
@RunWith(RobolectricTestRunner::class)
class NatureHomeFragmentTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun eachCategoryGetsAPageAndTheDefaultOneListsItsWallpapers() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // withCurrentPage(0) makes the first category the starting page, which is the one whose
        // list is awaited.
        val home = NatureHomeFragment().withCurrentPage(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // Only pages with a view count, since the pager may keep fragments that have no view.
        val pages = { home.childFragmentManager.fragments.filterIsInstance<NatureHomeItemFragment>().filter { it.view != null } }
        // Returns null until a Scenery page exists with a filled adapter; each item is cast to
        // WallPaperBean to read its name.
        val names = { pages().firstOrNull { it.category?.name == "Scenery" }?.wallPaperAdapter?.data?.map { (it as WallPaperBean).wallpaperName } }
        val deadline = System.currentTimeMillis() + 10_000
        while (names().isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Compared as a set, so the order in which the pager made the pages does not matter.
        assertEquals(setOf("Scenery", "Animals"), pages().map { it.category?.name }.toSet())
        // Here the order is checked, so the adapter must keep the server's listing order.
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest"), names())
    }
}
