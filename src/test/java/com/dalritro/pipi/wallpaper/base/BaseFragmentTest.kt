/*
 * Attaches a theme background page to a bare activity and checks how many of the theme's
 * wallpapers its list holds for the page's type.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    @Test
    fun aPageSetsUpItsListAndLoadsItsDataWhenFirstShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ThemeBgItemFragment().apply {
            // Two of the three beans carry 2 as their second argument, the same value as this
            // type, and the list is expected to hold 2 items.
            setType(2)
            setThemeBean(ThemeBean().apply {
                wps = arrayListOf(ThemeWallpaperBean(1, 2), ThemeWallpaperBean(2, 1), ThemeWallpaperBean(3, 2))
            })
        }
        // commitNow runs the page's first show synchronously, so the list is set up and loaded
        // before the check.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val list = page.requireView().findViewById<RecyclerView>(R.id.rcvList)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
