/*
 * Drives the keyword page against StandInServer: a plain host activity calls
 * KeywordsActivity.start, and the test builds the keyword page from the intent that call recorded.
 * It then pumps the main looper until the list's adapter holds data and taps the third wallpaper.
 * Finally it checks that DetailActivity is started and that DetailPresenter's detail args point at
 * that wallpaper. The server is started inside the test and stopped after it.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** A keyword chip opens the list of that keyword's wallpapers; a wallpaper there opens its detail. */
@RunWith(RobolectricTestRunner::class)
class KeywordsActivityTest {
    /**
     * Runs after the test even when an assertion fails, so a later test does not find the server
     * still running.
     */
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun aKeywordListsItsWallpapersAndOpensTheTappedOne() {
        // Started before any page is built, so the keyword page's request has a server to reach.
        StandInServer.start()
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // start only fires an intent from home; the page itself is built on the next line from the
        // intent Robolectric recorded.
        KeywordsActivity.start(home, KeyWordsBean().apply { id = 1; wd = "Motion" })
        // Only create() runs here, so the title can be read and the list hidden before start and
        // resume.
        val page = Robolectric.buildActivity(KeywordsActivity::class.java, shadowOf(home).nextStartedActivity).create()
        val activity = page.get()
        assertEquals("Motion", activity.findViewById<TextView>(R.id.tvTitle).text.toString())

        // its items can't be bound (placeholder colours: Color.parseColor of a hidden string): the list stays hidden
        val list = activity.findViewById<RecyclerView>(R.id.keywordsRecyclerView).apply { visibility = View.GONE }
        // The rest of the lifecycle runs only after the list is hidden; the server's answer still
        // arrives later on the main looper.
        page.start().postCreate(null).resume().visible()
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val names = { adapter.data.map { (it as WallPaperBean).wallpaperName } }
        // The test polls for up to 10 s. The answer comes from another thread, and the main looper
        // is drained after each 20 ms sleep so the response callback can put its data into the
        // adapter.
        val deadline = System.currentTimeMillis() + 10_000
        while (names().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The order must match the server's answer exactly; if the deadline passed with no data,
        // the empty list fails here.
        assertEquals(listOf("Rain", "Waves", "Stars", "Clouds"), names())
        // the request has no page: the list comes whole, and its end asks for nothing more
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        // Position 2 is "Stars", the third name above. The click goes straight to the listener, so
        // no row has to be bound.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 2)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
        // DetailPresenter.create() gives back the args the click handed over; currentIndex must
        // select the tapped wallpaper inside wallPapers.
        val args = DetailPresenter.create()!!.getDetailArgs()!!
        assertEquals("Stars", args.wallPapers[args.currentIndex].wallpaperName)
    }
}
