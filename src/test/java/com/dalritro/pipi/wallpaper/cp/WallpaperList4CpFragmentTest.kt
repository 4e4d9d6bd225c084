/*
 * Runs the couple-wallpaper fragment against StandInServer, which is started before the fragment
 * is added and stopped after each test. The fragment loads on its own once committed, so the test
 * polls the adapter. It then calls the adapter's click listener directly to reach the detail page.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WallpaperList4CpFragmentTest {
    @After
    fun stop() = StandInServer.stop()

    // The couple-wallpaper list of a default category: the server's wallpapers, the first one as the
    // full-width header (type 7); tapping one opens the wallpaper detail page.
    @Test
    fun aDefaultCategoryListsItsWallpapersHeaderFirstAndOpensTheDetail() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // defaultShow set to true selects the default-category load path for this category.
        val page = WallpaperList4CpFragment().withCategory(CategoryBean().apply { id = 1; name = "Scenery"; defaultShow = true })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // Re-reads the adapter on each call. The cast fails at once if any item is not a
        // WallPaperBean.
        val items = { page.adapter.data.map { it as WallPaperBean } }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s in 20 ms steps, idling the main looper each round so results posted
        // from the loading thread reach the adapter. The loop stops at the first non-empty read,
        // so all four items must arrive in one update.
        while (items().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest"), items().map { it.wallpaperName })
        assertEquals(listOf(7, 0, 0, 0), items().map { it.type })

        // Clicks position 1 ("Peak") through the listener. Any View serves as the clicked view.
        page.adapter.getOnItemClickListener()!!.onItemClick(page.adapter, View(activity), 1)
        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
