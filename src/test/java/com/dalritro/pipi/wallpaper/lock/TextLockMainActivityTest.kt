package com.dalritro.pipi.wallpaper.lock

import android.os.Looper
import android.view.View
import java.time.Duration
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.ApiEndpoints
import standin.waitFor

/**
 * Browsing text-lock wallpapers: the server's list, a wallpaper opening the detail page to set it
 * as the text lock, and the settings button. (The settings page itself stops at a hidden colour,
 * Color.parseColor in TextLockParameterView's permission hints, as soon as it is built.)
 */
@RunWith(RobolectricTestRunner::class)
class TextLockMainActivityTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun theListsWallpapersOpenTheirDetailToSetTheTextLock() {
        StandInServer.start()
        val page = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.textLockRecycler).adapter as WallPaperListAdapter
        val names = { adapter.data.map { (it as WallPaperBean).wallpaperName } }
        waitFor { names().isNotEmpty() }
        assertEquals(listOf("Rain", "Waves", "Stars", "Clouds"), names())

        // Position 2 is "Stars". The view argument is only the window's decor view, because the
        // listener reads its data by position.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, page.window.decorView, 2)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(page).nextStartedActivity.component!!.className)
        val detail = DetailPresenter.create()!!
        // The presenter also carries why the detail page was opened: here, to set the text lock.
        assertEquals(DetailPresenter.TargetScene.SET_TEXT_LOCK, detail.getTargetScene())
        assertEquals("Stars", detail.getDetailArgs()!!.wallPapers[detail.getDetailArgs()!!.currentIndex].wallpaperName)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a click only counts a while after the last one
        page.findViewById<View>(R.id.textLockSetting).performClick()
        assertEquals(TextLockParameterActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedReloadShowsTheNoNetworkViewWhoseRetryLoadsTheListAgain() {
        StandInServer.start()
        val page = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.textLockRecycler).adapter as WallPaperListAdapter
        val noNetwork = page.findViewById<View>(R.id.clNoNetRoot)
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(View.GONE, noNetwork.visibility)

        StandInServer.stop()
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:9/") // nothing answers there
        // autoRefresh runs the refresh layout's listener, which starts a reload.
        page.findViewById<SmartRefreshLayout>(R.id.textLockRefresh).autoRefresh()
        // Each pass advances the main looper by 200 ms, so the refresh layout's delayed steps and
        // the failure result get to run.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); noNetwork.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noNetwork.visibility)

        StandInServer.start()
        // The no-network view is clickable and starts a new load.
        noNetwork.performClick()
        waitFor { noNetwork.visibility == View.GONE }
        assertEquals(View.GONE, noNetwork.visibility)
        // Four items, not eight: the reload replaces the list rather than adding to it.
        assertEquals(4, adapter.data.size)
    }
}
