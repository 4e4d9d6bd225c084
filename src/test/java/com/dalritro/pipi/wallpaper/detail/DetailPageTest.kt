/*
 * Opens DetailActivity through DetailPresenter.startDetail, then delivers a second startDetail
 * intent to the same activity through newIntent. It then swipes once and checks that the detail
 * view reports position 1 and a slide count of exactly 1, even though the page was set up twice.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DetailArgs

/** The detail page counts each swipe to the next wallpaper once, also after it is opened again with a new list. */
@RunWith(RobolectricTestRunner::class)
class DetailPageTest {

    @Test
    fun aSwipeAfterTheDetailIsOpenedAgainCountsOnce() {
        // Three wallpapers with ids 21, 22 and 23, all of type 1, opened at index 0.
        val beans = ArrayList((21..23).map { WallPaperBean().apply { id = it; wallpaperType = 1 } })
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailPresenter.startDetail(list, DetailArgs(beans, 0), PageTag.STATIC_DETAIL, wallpaperType = 1)
        val controller = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // the list opens the detail again while it is on top: the page resets to the new list
        DetailPresenter.startDetail(list, DetailArgs(beans, 0), PageTag.STATIC_DETAIL, wallpaperType = 1)
        // newIntent hands the second intent to the existing activity instead of creating another
        // one.
        controller.newIntent(shadowOf(list).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()

        val detail = controller.get()
        // The detail view is private to the activity, so it is read by reflection.
        val view = DetailActivity::class.java.getDeclaredField("detailView").apply { isAccessible = true }.get(detail) as DetailView
        detail.findViewById<RecyclerView>(R.id.detailRecyclerView).smoothScrollToPosition(1)
        // Three seconds of looper time let the smooth scroll settle on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, view.getCurrentPosition())
        // Exactly one, even though the page was set up by two intents.
        assertEquals(1, view.getSlideCount())
    }
}
