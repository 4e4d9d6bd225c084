/*
 * Exercises the daily and popular recommendation pages against StandInServer, which is started
 * before each test and stopped after it. The daily tests wait for the days list and force a tall
 * measure and layout so that day rows and their nested wallpaper lists are created. They check
 * today's marking, the page a tapped wallpaper opens, and paging at the list's end. The popular
 * test checks the one wallpaper offered and that setting it shows download progress only when its
 * local file is missing.
 */
package com.dalritro.pipi.wallpaper.recommend

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import java.io.File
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

/** The daily recommendation lists its days (today first) and opens a day's wallpaper; the popular one offers the most liked wallpaper to set. */
@RunWith(RobolectricTestRunner::class)
class RecommendServedTest {
    @Before
    fun start() { StandInServer.start() }

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun dailyRecommendationMarksTodayAndOpensADaysWallpaper() {
        val activity = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeRecyclerView)
        val days = { (list.adapter as BaseQuickAdapter<*, *>).data.map { it as DayRecommendDetailsBean } }
        waitFor { days().isNotEmpty() }
        // Two days come back: the first has type 1, which marks today, and the other has 0.
        assertEquals(listOf(1, 0), days().map { it.type })

        // At 4000 px tall the first day's row gets a view holder, and with it the nested wallpaper
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val today = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        val wallpapers = today.adapter as BaseQuickAdapter<*, *>
        // Taps the second wallpaper of today's nested list through that list's own listener.
        wallpapers.getOnItemClickListener()!!.onItemClick(wallpapers, today, 1)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
        val args = DetailPresenter.create()!!.getDetailArgs()!!
        // The detail args must select the same wallpaper as index 1 of today's list.
        assertEquals(days()[0].wallpaperList!![1].wallpaperName, args.wallPapers[args.currentIndex].wallpaperName)
    }

    @Test
    fun dailyRecommendationLoadsTheNextPagesAtTheListsEnd() {
        val activity = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.timeRecyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Measure and layout run again on every poll. Laying out the end of the list binds its
        // load-more row, which asks for the next page, and the 20000 px height keeps every loaded
        // day on screen until three are present.
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            adapter.data.size >= 3
        }
        // a dozen wallpapers make three days, two a page
        assertEquals(3, adapter.data.size)
    }

    @Test
    fun popularRecommendationOffersTheMostLikedAndDownloadsItOnlyWhenMissing() {
        // Built with create() only, so the rest of the lifecycle waits until the list is hidden.
        val page = Robolectric.buildActivity(PopularRecommendActivity::class.java).create()
        val activity = page.get()
        // a video item's player can't run here: the list stays hidden, unbound
        activity.findViewById<View>(R.id.popularRecyclerView).visibility = View.GONE
        page.start().postCreate(null).resume().visible()
        val adapter = activity.findViewById<RecyclerView>(R.id.popularRecyclerView).adapter as BaseQuickAdapter<*, *>
        waitFor { adapter.data.isNotEmpty() }
        val offered = adapter.data.map { it as WallPaperBean }
        // Exactly one wallpaper is offered.
        assertEquals(listOf("Clouds"), offered.map { it.wallpaperName })

        val progress = activity.findViewById<View>(R.id.detailProgress)
        // Writes a one-character file at the path WallPaperModuleHelper gives for that wallpaper,
        // so the page finds it already on disk.
        val saved = File(WallPaperModuleHelper.wallpaperLocalPath(activity, offered[0])).apply { parentFile!!.mkdirs(); writeText("x") }
        activity.findViewById<View>(R.id.popularSetWallpaper).performClick()
        // With the file present the click needs no download, so the progress view stays GONE.
        assertEquals(View.GONE, progress.visibility)
        // With the file removed, the same click must start a download and show the progress view.
        saved.delete()
        activity.findViewById<View>(R.id.popularSetWallpaper).performClick()
        assertEquals(View.VISIBLE, progress.visibility)
    }
}
