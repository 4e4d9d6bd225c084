package com.dalritro.pipi.wallpaper.home.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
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

/** A home tab page lists its category's wallpapers from the server. */
@RunWith(RobolectricTestRunner::class)
class WallpaperListFragmentTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun aCategoryPageListsThatCategorysWallpapers() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // withCategory gives the fragment the category whose list it loads. The four expected
        // names are the server's answer for id 2.
        val page = WallpaperListFragment().withCategory(CategoryBean().apply { id = 2; name = "Animals" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // the list helper slots ad placeholders (no id) between the server's wallpapers
        val names = { page.adapter.data.map { it as WallPaperBean }.filter { it.id > 0 }.map { it.wallpaperName } }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s. It sleeps 20 ms for network threads, then idles the main looper so
        // posted results reach the adapter.
        while (names().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Cat", "Fox", "Owl", "Whale"), names())
    }
}
