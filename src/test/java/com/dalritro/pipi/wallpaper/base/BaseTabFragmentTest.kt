/*
 * Uses a minimal BaseTabFragment subclass that makes one empty Page per category and names tabs
 * from the category list. updateCategories is called twice with the same three categories, the
 * second time standing for a refresh. After each call the main looper is idled, and the pager
 * adapter and the TabLayout must both still hold three entries.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tabbed page: each category gets one tab and one page, and categories that come again (a refresh) replace the pages rather than add to them. */
@RunWith(RobolectricTestRunner::class)
class BaseTabFragmentTest {

    /**
     * Empty page: the test counts pages and never looks inside them.
     */
    class Page : BaseFragment()

    class Tabs : BaseTabFragment() {
        override fun getLayoutId() = R.layout.fragment_landing_layout
        override fun createActiveFragment(item: CategoryBean): BaseFragment = Page()
        override fun createInactiveFragment(item: CategoryBean): BaseFragment = Page()
        /**
         * The bounds check leaves any tab past the end of the list without a name instead of
         * throwing.
         */
        override fun configureTab(tab: TabLayout.Tab, position: Int) { if (position < categories.size) tab.text = categories[position].name }
        override fun handleTabSelected(tab: TabLayout.Tab) {}
        override fun handleTabUnselected(tab: TabLayout.Tab) {}
    }

    private fun categories() = arrayListOf(
        CategoryBean().apply { id = 1; name = "Cats" },
        CategoryBean().apply { id = 2; name = "Dogs" },
        CategoryBean().apply { id = 3; name = "Birds" },
    )

    @Test
    fun categoriesThatComeAgainKeepOnePagePerTab() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Tabs()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.updateCategories(categories())
        // Lets posted pager and tab updates run before counting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, page.pagerAdapter.itemCount)

        // The same three categories again: pages must be replaced, not added, so the count stays 3
        // and not 6.
        page.updateCategories(categories())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, page.pagerAdapter.itemCount)
        assertEquals(3, page.requireView().findViewById<TabLayout>(R.id.baseTabOptions).tabCount)
    }
}
