/*
 * Attaches ThemeFragment, which fetches its tab list from StandInServer and creates one
 * ThemeItemFragment per tab in its child fragment manager. Each child fetches its own themes into
 * a ThemeListAdapter. Every step after commitNow waits with waitFor, because tabs, child pages and
 * lists only appear once replies are handled. Clicks go through the adapter's listener and the
 * customize view, and the started intents are read from the application's shadow.
 */
package com.dalritro.pipi.wallpaper.theme

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.waitFor

/** Browsing themes (tab 4): the server's theme tabs, each tab's themes, a theme opening its detail page, the customize button its page. */
@RunWith(RobolectricTestRunner::class)
class ThemeFragmentTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun theServersTabsListTheirThemesAndAThemeOpensItsDetail() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val themes = ThemeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, themes).commitNow()

        val tabs = themes.requireView().findViewById<TabLayout>(R.id.tbTheme)
        // Each tab shows its label in a custom view, which the test reads through R.id.tvTabItem.
        waitFor { tabs.tabCount == 2 }
        assertEquals(listOf("Hot", "New"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString()
        })

        // Both lookups are lambdas that re-run on every call. The child fragment, its view and its
        // adapter don't exist until the tab's data arrive, so a value captured once would stay
        // null.
        val hot = { themes.childFragmentManager.fragments.filterIsInstance<ThemeItemFragment>().firstOrNull { it.tab?.code == "hot" } }
        val list = { hot()?.view?.findViewById<RecyclerView>(R.id.rcvThemeList)?.adapter as ThemeListAdapter? }
        waitFor { list()?.data?.isNotEmpty() == true }
        val adapter = list()!!
        // Only rows of item type 0 are compared, so rows of other types in the list don't affect
        // the titles.
        assertEquals(listOf("Theme 1", "Theme 2"), adapter.data.filter { it.itemType == 0 }.map { it.themeTitle })

        // The row is found by theme id 62, and the listener is called with the child page's view
        // instead of a tapped row.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, hot()!!.requireView(), adapter.data.indexOfFirst { it.id == 62L })
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, started.component!!.className)
        // The detail page receives the id as a string under themeExtraKey, so 62L becomes "62".
        assertEquals("62", started.getStringExtra(ThemeDetailAct.themeExtraKey))

        // The customize view starts its page directly on click, with no waiting needed.
        themes.requireView().findViewById<View>(R.id.srlCustomize).performClick()
        assertEquals(UserCustomizeQuickIconActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
