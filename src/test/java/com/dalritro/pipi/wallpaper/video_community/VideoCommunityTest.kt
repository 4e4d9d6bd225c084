package com.dalritro.pipi.wallpaper.video_community

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The video community feed: the server's videos, a tap opens the detail page on that video. */
@RunWith(RobolectricTestRunner::class)
class VideoCommunityTest {
    @After
    fun stop() = StandInServer.stop()

    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theFeedListsTheServersVideosAndATapOpensThatVideo() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("9", "10", "11", "12"), activity.adapter.data.map { it.id })

        laidOut(activity.findViewById(R.id.rcvList)).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(VideoCommunityDetailAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(1, VideoCommunityDetailAct.sharedBean!!.pos)
        assertEquals("10", VideoCommunityDetailAct.sharedBean!!.list[1].id)
    }
}
