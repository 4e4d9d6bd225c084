package com.dalritro.pipi.wallpaper.author

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The author page: its tab setup stops at Color.parseColor of a hidden colour, so its ViewPager2 never lays out
 * its pages; each page the activity made for the author is hosted directly and lists that author's wallpapers.
 * The list's item colours are hidden too (AuthorAdapter.convert), so the list is not laid out and the tap goes through
 * the adapter's click listener.
 */
@RunWith(RobolectricTestRunner::class)
class AuthorUserInfoActivityTest {
    @Before
    fun start() {
        // Each test gets a fresh server, and stop runs after each test even when an assertion
        // fails.
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    private fun authorPage(position: Int): AuthorPictureFragment {
        val detail = Robolectric.buildActivity(FragmentActivity::class.java).setup().get() // the detail page taps the author
        AuthorUserInfoActivity.start(detail, AuthorBean().apply { name = "Studio 3" })
        val controller = Robolectric.buildActivity(AuthorUserInfoActivity::class.java, shadowOf(detail).nextStartedActivity)
        // Setup throws partway through, yet get() still returns the activity, and its pager
        // adapter can create pages.
        assertThrows(StringIndexOutOfBoundsException::class.java) { controller.setup() }
        // Position 0 is the video page and 1 the pictures page, as the two tests assert.
        return controller.get().viewPagerAdapter.createFragment(position) as AuthorPictureFragment
    }

    private fun listAndTap(page: AuthorPictureFragment): DetailPresenter {
        // not made visible: a laid-out list would bind its items, whose colours are hidden
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        // commitNow attaches the page synchronously, so its view exists for the lookup below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        @Suppress("UNCHECKED_CAST")
        val adapter = page.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as BaseQuickAdapter<WallPaperBean, *>
        // The list arrives asynchronously. The loop sleeps and drains the main looper for up to
        // ten seconds; if nothing came, the assertion reports an empty list.
        val deadline = System.currentTimeMillis() + 10_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Rain", "Waves", "Stars", "Clouds"), adapter.data.map { it.wallpaperName })
        // Position 2 is the third wallpaper, "Stars". Any View serves for the item, since the
        // listener is given the position.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(host), 2)
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        return DetailPresenter.create()!!.also { assertEquals(2, it.getDetailArgs()!!.currentIndex) }
    }

    @Test
    fun picturesPageListsTheAuthorsWallpapersAndATapOpensTheirStaticDetail() {
        val page = authorPage(1)
        assertEquals(AuthorPictureFragment::class.java, page.javaClass)
        assertEquals(1, listAndTap(page).getWallpaperType())
    }

    @Test
    fun videosPageOpensTheVideoDetail() {
        val page = authorPage(0)
        assertEquals(AuthorVideoFragment::class.java, page.javaClass)
        assertEquals(0, listAndTap(page).getWallpaperType())
    }
}
