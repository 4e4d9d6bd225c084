/*
 * Checks the downloads page of WallPaperListActivity: the activity's setup is expected to throw,
 * yet its pager adapter can still make both list pages. The downloads page is then hosted in a
 * plain FragmentActivity, and the test polls until its list fills. Tapping one item must start
 * DetailActivity. The tap must also leave DetailPresenter holding downloads-type args at the
 * tapped index.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The favourites/downloads page: its tab setup stops at Color.parseColor of a hidden colour, so its ViewPager2 never
 * lays out its pages; the downloads page it made is hosted directly (the favourites list is in MineListsTest).
 */
@RunWith(RobolectricTestRunner::class)
class WallPaperListActivityTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun downloadsPageListsTheWallpapersAndATapOpensTheirDetailAsDownloads() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WallPaperListActivity::class.java)
        val controller = Robolectric.buildActivity(WallPaperListActivity::class.java, intent)
        // controller.get() still returns the activity after the throw, so its adapter stays
        // reachable for the next step.
        assertThrows(StringIndexOutOfBoundsException::class.java) { controller.setup() }
        // Pages are made straight from the pager adapter, positions 0 and 1, and nothing lays the
        // pager out; a page that is not a WallpaperList4MineFragment fails the cast.
        val pages = List(2) { controller.get().adapter.createFragment(it) as WallpaperList4MineFragment }
        // The page at index 1 has sourceType 1, and the detail check below expects that same value
        // as the wallpaper type.
        assertEquals(listOf(0, 1), pages.map { it.sourceType })
        val downloads = pages[1]
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, downloads).commitNow()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, sleeping 20 ms a turn and draining the main looper, so
        // results posted back to the main thread reach the adapter.
        while (downloads.adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(10, downloads.adapter.data.size)
        downloads.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            // A RecyclerView makes no view holders until it is measured and laid out, so it gets
            // an exact 1080 by 1920 size first.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The tap at position 3 is read back here: type 1 for downloads and currentIndex 3.
        val detail = DetailPresenter.create()!!
        assertEquals(1, detail.getWallpaperType())
        assertEquals(3, detail.getDetailArgs()!!.currentIndex)
    }
}
