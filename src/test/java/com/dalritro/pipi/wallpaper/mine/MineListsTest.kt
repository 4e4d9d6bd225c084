/*
 * Fills each of the mine pages' lists from StandInServer and checks their contents, and for two of
 * them, which page a tapped row opens. host puts a fragment into a fresh FragmentActivity. tap
 * forces a measure and layout so a row exists to click, and started reads the activity that the
 * click launched. The followed-subjects tests build MyAttentionSubjectAct directly, and the last
 * one stops the server mid-test so the next page's request fails.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.waitFor

/** The mine pages' lists (set history 2D/3D, favourites, followed subjects) filled from the server. */
@RunWith(RobolectricTestRunner::class)
class MineListsTest {
    /**
     * The server runs before any page is hosted, so each page's first request has an answer to
     * wait for.
     */
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    /**
     * Returns the page itself after commitNow, so its view and adapter exist as soon as host
     * returns.
     */
    private fun <T : Fragment> host(page: T): T = page.also {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * A RecyclerView with no size creates no view holders. Measuring to 1080×1920 and laying out
     * makes the holder at position exist, and performClick then runs the row's own click handling.
     */
    private fun tap(list: RecyclerView, position: Int) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Reads the next intent started from the fragment's activity; the !! fails the test when
     * nothing was started.
     */
    private fun started(page: Fragment) = shadowOf(page.requireActivity()).nextStartedActivity.component!!.className

    @Test
    fun setHistoryListsItsWallpapersAndATapOpensTheDetail() {
        val page = host(HasSetWallpaperFragment().withCategory(0))
        val names = { page.adapter.data.map { (it as WallPaperBean).wallpaperName } }
        waitFor { names().isNotEmpty() }
        // Ten names in the server's order must be present before a row is tapped.
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest", "Cat", "Fox", "Owl", "Whale", "Rain", "Waves"), names())
        // Position 1 is the second row, "Peak"; only the class of the started activity is checked.
        tap(page.requireView().findViewById(R.id.rcvWallpaperListFrag), 1)
        assertEquals(DetailActivity::class.java.name, started(page))
    }

    @Test
    fun setHistory3DListsTheGravityWallpapersAndATapOpensTheirPreview() {
        val page = host(HasSetGravityWallpaperFragment())
        waitFor { page.adapter.data.isNotEmpty() }
        // The gravity list is checked by item id, 31 and 32, rather than by name.
        assertEquals(listOf(31, 32), page.adapter.data.map { it.id })
        tap(page.requireView().findViewById(R.id.rcvWallpaperListFrag), 1)
        assertEquals(GravityPreviewActivity::class.java.name, started(page))
    }

    @Test
    fun favouritesListTheServersWallpapersAndEndWithAShortPage() {
        // This page uses an empty category and source type 0, and it receives the same ten
        // wallpapers as the set history.
        val page = host(WallpaperList4MineFragment().withCategory("").withSourceType(0))
        val names = { page.adapter.data.map { (it as WallPaperBean).wallpaperName } }
        waitFor { names().isNotEmpty() }
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest", "Cat", "Fox", "Owl", "Whale", "Rain", "Waves"), names())
        // Load-more reports End because the answer holds fewer items than a full page, so no
        // further page is requested.
        assertEquals(LoadMoreStatus.End, page.adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun followedSubjectsListTheServersTagGroupsEachEndingWithAMoreItem() {
        val activity = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rcvList).adapter as HotSubjectAdapter
        waitFor { adapter.data.isNotEmpty() }
        val groups = adapter.data.map { it as TagGroupBean }
        assertEquals(listOf("nature", "animal"), groups.map { it.name })
        // Both groups end in an item of itemType 4 and hold 5 items in all.
        assertEquals(listOf(4, 4), groups.map { it.list!!.last().itemType })
        assertEquals(listOf(5, 5), groups.map { it.list!!.size })
    }

    @Test
    fun aFollowedSubjectsPageThatFailsKeepsTheLoadedSubjectsAndMarksTheLoadFailed() {
        val activity = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rcvList).adapter as HotSubjectAdapter
        waitFor { adapter.data.isNotEmpty() }
        // With the server stopped after the first page, the next request cannot connect.
        StandInServer.stop()
        // Setting page to 2 makes the call a later page, so its failure must mark load-more Fail
        // instead of replacing the list.
        activity.page = 2
        activity.loadData() // the list's load-more, with no network
        waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
        // The first page's two groups are still listed after the failed page.
        assertEquals(listOf("nature", "animal"), adapter.data.map { (it as TagGroupBean).name })
    }
}
