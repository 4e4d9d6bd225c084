package com.dalritro.pipi.wallpaper.home.act

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        assertEquals("nature", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.adapter.hasEmptyView() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(-1, activity.tagId)
        assertTrue(activity.adapter.hasEmptyView())
    }

    // The header's behavior set from code (no attributes): a fling slower than the screen's least fling
    // leaves the header where it is, a faster one upward collapses it.
    @Test
    fun aHeaderBehaviorMadeInCodeTakesOnlyFlingsAboveTheScreensLeast() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(act)
        val header = FrameLayout(act)
        val behavior = HeaderBehavior()
        parent.addView(header, CoordinatorLayout.LayoutParams(-1, 200).apply { this.behavior = behavior })
        val content = NestedLinearLayout(act)
        parent.addView(content, CoordinatorLayout.LayoutParams(-1, -1))
        act.setContentView(parent)
        shadowOf(Looper.getMainLooper()).idle()
        behavior.setOffsetLimit(-100)

        val now = SystemClock.uptimeMillis()
        behavior.onInterceptTouchEvent(parent, header, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 300f, 0))
        behavior.onInterceptTouchEvent(parent, header, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0f, 200f, 0))
        val least = ViewConfiguration.get(act).scaledMinimumFlingVelocity.toFloat()
        assertFalse(behavior.onNestedPreFling(parent, header, content, 0f, -least / 2))
        assertTrue(behavior.onNestedPreFling(parent, header, content, 0f, -least * 4))
    }
}
