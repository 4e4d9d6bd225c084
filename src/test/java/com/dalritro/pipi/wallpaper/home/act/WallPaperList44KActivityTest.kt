/*
 * Loads WallPaperList44KActivity against StandInServer and waits up to 10 seconds for its adapter
 * to fill with the ten names in server order. It then calls the item click listener for position 4
 * directly and reads the arguments stored for DetailActivity.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The 4K list shows the server's recommended page and opens the tapped wallpaper. */
@RunWith(RobolectricTestRunner::class)
class WallPaperList44KActivityTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun theRecommendedPageIsListedAndOpensTheTappedWallpaper() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(WallPaperList44KActivity::class.java).setup().get()
        val names = { activity.adapter.data.map { (it as WallPaperBean).wallpaperName } }
        val deadline = System.currentTimeMillis() + 10_000
        // The loop sleeps so the request can run, and idling delivers the posted result to the
        // adapter.
        while (names().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest", "Cat", "Fox", "Owl", "Whale", "Rain", "Waves"), names())

        // Positions count from 0, so position 4 is the fifth name, Cat.
        activity.adapter.getOnItemClickListener()!!.onItemClick(activity.adapter, activity.window.decorView, 4)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
        // create() hands the stored arguments over once, and currentIndex points at the tapped
        // item.
        val args = DetailPresenter.create()!!.getDetailArgs()!!
        assertEquals("Cat", args.wallPapers[args.currentIndex].wallpaperName)
    }
}
