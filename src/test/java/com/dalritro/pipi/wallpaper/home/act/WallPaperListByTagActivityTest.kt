/*
 * Starts WallPaperListByTagActivity with the two extras that the subject lists send, and checks
 * the title at once, before any network answer. It then polls for up to 10 seconds for the
 * adapter's empty view and checks the tagId the page kept.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * A topic page opened the way the subject lists open it: it shows the subject's name. The lists put
 * the id and then the name under the same hidden extra key, so the id is lost and the server has no
 * such topic: the page shows its empty view.
 */
@RunWith(RobolectricTestRunner::class)
class WallPaperListByTagActivityTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun aTopicOpenedFromASubjectListShowsItsNameAndAnEmptyList() {
        StandInServer.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), WallPaperListByTagActivity::class.java)
            .putExtra(WallPaperListByTagActivity.EXTRA_TAG_ID, 1).putExtra(WallPaperListByTagActivity.EXTRA_TAG_NAME, "nature")
        val activity = Robolectric.buildActivity(WallPaperListByTagActivity::class.java, intent).setup().get()
        // The title is already set after setup, so this check needs no wait.
        assertEquals("nature", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val deadline = System.currentTimeMillis() + 10_000
        // The empty view is set once the request has returned, so the test polls for it.
        while (!activity.adapter.hasEmptyView() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The page holds -1, not the 1 that was put in the intent.
        assertEquals(-1, activity.tagId)
        assertTrue(activity.adapter.hasEmptyView())
    }
}
