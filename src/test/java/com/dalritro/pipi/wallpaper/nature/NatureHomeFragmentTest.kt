package com.dalritro.pipi.wallpaper.nature

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import standin.waitFor

/** The nature home tab: a page per server category of its kind, the default one listing that category's wallpapers. */
@RunWith(RobolectricTestRunner::class)
class NatureHomeFragmentTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun eachCategoryGetsAPageAndTheDefaultOneListsItsWallpapers() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = NatureHomeFragment().withCurrentPage(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val pages = { home.childFragmentManager.fragments.filterIsInstance<NatureHomeItemFragment>().filter { it.view != null } }
        val names = { pages().firstOrNull { it.category?.name == "Scenery" }?.wallPaperAdapter?.data?.map { (it as WallPaperBean).wallpaperName } }
        waitFor { !names().isNullOrEmpty() }
        assertEquals(setOf("Scenery", "Animals"), pages().map { it.category?.name }.toSet())
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest"), names())
    }

    @Test
    fun aPageShownAgainAfterItsLastPageListsEachWallpaperOnce() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = NatureHomeItemFragment().withCategory(CategoryBean().apply { id = 1; name = "Scenery" })
        page.pageSize = 3 // the category's 4 wallpapers: a full page, then a last page of one
        activity.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // its items can't be bound (placeholder colours: Color.parseColor of a hidden string): the list stays hidden
        page.requireView().findViewById<RecyclerView>(R.id.listHomeTab).visibility = View.GONE
        val names = { page.wallPaperAdapter.data.map { it.wallpaperName } }
        waitFor { names().size >= 3 }
        page.wallPaperAdapter.loadMoreModule.loadMoreToLoading() // scrolled to the list's end
        waitFor { names().size >= 4 }
        activity.pause().resume() // back from a wallpaper's detail
        waitFor { names().size >= 5 }
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest"), names())
    }

    @Test
    fun aPageThatTheSystemRecreatesStillListsItsCategorysWallpapers() {
        StandInServer.start()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content,
            NatureHomeItemFragment().withCategory(CategoryBean().apply { id = 2; name = "Animals" }).withTabIndex(0), "page").commitNow()
        val saved = Bundle()
        host.saveInstanceState(saved).pause().stop().destroy()
        val again = Robolectric.buildActivity(FragmentActivity::class.java).create(saved).start()
        val page = again.get().supportFragmentManager.findFragmentByTag("page") as NatureHomeItemFragment
        // its items can't be bound (placeholder colours: Color.parseColor of a hidden string): the list stays hidden
        page.requireView().findViewById<RecyclerView>(R.id.listHomeTab).visibility = View.GONE
        again.postCreate(saved).resume().visible()
        val names = { page.wallPaperAdapter.data.map { it.wallpaperName } }
        waitFor { names().isNotEmpty() }
        assertEquals(listOf("Cat", "Fox", "Owl", "Whale"), names())
    }
}
