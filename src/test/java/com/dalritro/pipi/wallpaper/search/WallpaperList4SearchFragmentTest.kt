/*
 * Checks WallpaperList4SearchFragment on channel 0 against three kinds of server: StandInServer, a
 * server built by standin.answering with 200 and "{}", and a local address with no answering
 * server. The test instance subscribes to EventBus and records each channel-0 SearchResultEvent's
 * hasResult flag in results. searchFor hosts a tab, runs the search and polls until an event
 * arrives. Each test then checks that flag, and either the detail a tapped result opens or the
 * tab's empty view.
 */
package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.SearchResultEvent

/**
 * A search result tab lists the server's answer and tells the search page whether it found anything.
 * (SearchActivity itself can't start: its initData uses the loader its onCreateData makes later.)
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperList4SearchFragmentTest {
    /**
     * Gets one entry per channel-0 result event; each test expects exactly one.
     */
    private val results = mutableListOf<Boolean>()

    /**
     * Events for other channels are ignored, so only this tab's answer is counted.
     */
    @Subscribe
    fun onResult(event: SearchResultEvent) { if (event.getChannel() == 0) results += event.hasResult() }

    /**
     * Registered before each test so no result event is missed, and unregistered in stop so later
     * tests' events do not reach this instance.
     */
    @Before
    fun listen() = EventBus.getDefault().register(this)

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        StandInServer.stop()
    }

    private fun searchFor(word: String): Pair<WallpaperList4SearchFragment, FragmentActivity> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = WallpaperList4SearchFragment().withChannel(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.search(word)
        // Waits up to 10 s for the first result event, draining the main looper every 20 ms so the
        // response callback and the event post can run; if nothing arrives, results stays empty
        // and the test's assertion fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return tab to activity
    }

    @Test
    fun theServersWallpapersAreListedAndOpenTheirDetail() {
        StandInServer.start()
        // the request's fields all go under one hidden key, so the server sees no word and answers its first page
        val (tab, activity) = searchFor("Cat")
        assertEquals(listOf(true), results)
        val adapter = tab.adapter!!
        // Lake's position is looked up rather than fixed, since the test only relies on Lake being
        // somewhere in the answer.
        val lake = adapter.data.indexOfFirst { (it as WallPaperBean).wallpaperName == "Lake" }
        assertTrue(lake >= 0)
        // The click goes straight to the listener, with the fragment's root view standing in for
        // the list.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, tab.requireView(), lake)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
        val args = DetailPresenter.create()!!.getDetailArgs()!!
        assertEquals("Lake", args.wallPapers[args.currentIndex].wallpaperName)
    }

    @Test
    fun anAnswerWithNoListShowsTheEmptyView() {
        // This server runs on its own port instead of StandInServer.
        val server = standin.answering(200, "{}")
        try {
            // Must be set before searchFor so the tab's request goes to the server started above.
            System.setProperty(unnamed.ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
            val (tab, _) = searchFor("Cat")
            assertEquals(listOf(false), results)
            assertTrue(tab.adapter!!.hasEmptyView())
        } finally {
            // stop(0) shuts the server down without delay, and the finally block makes it run even
            // when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun withoutAnAnswerTheTabShowsItsEmptyView() {
        // Requests go to a local port where no server is started; the failed request must still
        // send a false result and show the empty view.
        System.setProperty(unnamed.ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val (tab, _) = searchFor("Cat")
        assertEquals(listOf(false), results)
        assertTrue(tab.adapter!!.hasEmptyView())
    }
}
