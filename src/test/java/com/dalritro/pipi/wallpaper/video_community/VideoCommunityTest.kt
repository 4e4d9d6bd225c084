/*
 * Tests the video community list and detail activities against a local server started by
 * StandInServer. The list test polls the main looper against a real-time deadline until the
 * adapter fills from the network, then lays out the RecyclerView so that its view holders exist,
 * and taps one. A tap hands data to the detail page through the static
 * VideoCommunityDetailAct.sharedBean, so the detail tests set that field before launching. The
 * server is stopped after every test.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** The video community: the feed from the server (a tap opens that video), and a video's page showing what it was made from, opening a source's page on a tap. */
@RunWith(RobolectricTestRunner::class)
class VideoCommunityTest {
    @After
    fun stop() = StandInServer.stop()

    /**
     * Measuring and laying out at a fixed 1080 by 1920 lets findViewHolderForAdapterPosition
     * return bound rows.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theFeedListsTheServersVideosAndATapOpensThatVideo() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        // The server's answer arrives off the main thread, so the loop sleeps in real time and
        // idles the looper, giving up after 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The feed keeps the server's order of ids.
        assertEquals(listOf("9", "10", "11", "12"), activity.adapter.data.map { it.id })

        laidOut(activity.findViewById(R.id.rcvList)).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(VideoCommunityDetailAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Tapping position 1 stores the whole list together with pos 1, so list[1] is the tapped
        // video with id "10".
        assertEquals(1, VideoCommunityDetailAct.sharedBean!!.pos)
        assertEquals("10", VideoCommunityDetailAct.sharedBean!!.list[1].id)
    }

    @Test
    fun aVideoShowsOneStyleForOneSourceAndTheGridForThreeOrMoreAndATapOpensThatSource() {
        StandInServer.start()
        // Builds a video with one VideoConfigBean per source title.
        fun video(vararg titles: String) = VideoCommunityBean().apply {
            sourceVideoConfigList = ArrayList(titles.map { t -> VideoConfigBean().apply { title = t } })
        }
        // Position 0 has one source and position 1 has four, and pos 0 opens on the first.
        VideoCommunityDetailAct.sharedBean = VideoCommunityDetailAct.DataBean(0, arrayListOf(video("Lake"), video("A", "B", "C", "D")))
        val activity = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        val list = laidOut(activity.findViewById(R.id.rcvList))
        val shown = { position: Int ->
            val item = list.findViewHolderForAdapterPosition(position)!!.itemView
            listOf(R.id.includeStyle1, R.id.includeStyle2, R.id.includeStyle3).map { item.findViewById<View>(it).visibility == View.VISIBLE }
        }
        // With one source, only includeStyle1 is visible.
        assertEquals(listOf(true, false, false), shown(0))
        assertEquals("Lake", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
        list.scrollToPosition(1)
        // Scrolling only requests position 1; laying out again binds it so its holder can be
        // found.
        laidOut(list)
        // Four sources show includeStyle3, the grid.
        assertEquals(listOf(false, false, true), shown(1))

        // the source's type is hidden: it reads as the first kind, a wallpaper, whose detail page opens
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.clStyle31).performClick()
        // Opening the source's page can wait on work off the main thread, so the loop polls for a
        // started activity for up to 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        var opened: android.content.Intent? = null
        while (opened == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(activity).nextStartedActivity
        }
        assertEquals(DetailActivity::class.java.name, opened!!.component!!.className)
    }

    @Test
    fun aVideoPageOpenedWithoutItsListOpensEmpty() {
        // With no shared list, the page must open with an empty adapter instead of failing.
        VideoCommunityDetailAct.sharedBean = null
        val activity = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(0, activity.adapter.itemCount)
    }
}
