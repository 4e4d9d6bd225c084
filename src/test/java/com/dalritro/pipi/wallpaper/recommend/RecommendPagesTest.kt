/*
 * Points the API base URL at a local address where the test runs no server, then opens a
 * recommendation page. emptyViewOf polls the page's BaseQuickAdapter for up to ten seconds until
 * it has an empty view. It then returns that view's tvEmptyForWallpaperList, or null if there is
 * none.
 */
package com.dalritro.pipi.wallpaper.recommend

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The daily and the popular recommendation pages show their empty view when the server does not answer. */
@RunWith(RobolectricTestRunner::class)
class RecommendPagesTest {
    @After
    fun stop() { System.clearProperty(unnamed.ApiEndpoints.BASE_URL_PROPERTY) }

    private fun emptyViewOf(page: Class<out Activity>, list: Int): TextView? {
        // Set before building the activity, because the page makes its request during setup.
        System.setProperty(unnamed.ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val activity = Robolectric.buildActivity(page).setup().get()
        val adapter = activity.findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<*, *>
        val deadline = System.currentTimeMillis() + 10_000
        // The empty view appears only after the failed request is handled on the main thread,
        // hence the repeated idling.
        while (!adapter.hasEmptyView() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A null emptyLayout or a missing text view both give null, which the tests' assertNotNull
        // rejects.
        return adapter.emptyLayout?.findViewById(R.id.tvEmptyForWallpaperList)
    }

    @Test
    fun dailyRecommendationWithoutAnAnswerShowsItsEmptyView() {
        assertNotNull(emptyViewOf(DayRecommendActivity::class.java, R.id.timeRecyclerView))
    }

    @Test
    fun popularRecommendationWithoutAnAnswerShowsItsEmptyView() {
        assertNotNull(emptyViewOf(PopularRecommendActivity::class.java, R.id.popularRecyclerView))
    }
}
