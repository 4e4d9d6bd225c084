/*
 * Checks that NatureLandingItemFragment for category code "landing" fills its list from
 * StandInServer in two lifecycles. In the first, the system saves and destroys the activity and
 * then restores the fragment. In the second, the fragment is removed before its answer arrives.
 * Each test waits with waitFor until the adapter has data and then expects ids 51 and 52, so the
 * request must complete whether or not the fragment still has a view.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import standin.waitFor

/** A landing category's page lists that category's landing wallpapers. */
@RunWith(RobolectricTestRunner::class)
class NatureLandingItemFragmentTest {
    @Before
    fun start() {
        // Started before every test, since each one adds a page that asks the server for its list.
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    // its items can't be bound (placeholder colours: Color.parseColor of a hidden string): the list stays hidden
    private fun adapter(page: NatureLandingItemFragment) = page.requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        .apply { visibility = View.GONE }.adapter as LandingItemFragmenAdapter

    @Test
    fun aPageThatTheSystemRecreatesStillListsItsCategorysLandings() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val first = NatureLandingItemFragment(CategoryBean().apply { code = "landing" })
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, first, "page").commitNow()
        val before = adapter(first)
        // Lets the first fragment's load finish before its activity is torn down.
        waitFor { before.data.isNotEmpty() }
        val saved = Bundle()
        // Fills saved with the activity and fragment state, then destroys the host the way the
        // system would.
        host.saveInstanceState(saved).pause().stop().destroy()
        // create(saved) has the fragment manager rebuild the fragment under the tag "page". That
        // instance does not come from the constructor that took the CategoryBean, yet it must
        // still load this category.
        val again = Robolectric.buildActivity(FragmentActivity::class.java).create(saved).start()
        val page = again.get().supportFragmentManager.findFragmentByTag("page") as NatureLandingItemFragment
        // The adapter is fetched and the list hidden before postCreate and resume run, so no rows
        // get bound when the data arrives.
        val adapter = adapter(page)
        again.postCreate(saved).resume().visible()
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf(51, 52), adapter.data.map { it.id })
    }

    @Test
    fun aPageLeftBeforeItsAnswerComesTakesTheAnswerWithoutItsViews() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = NatureLandingItemFragment(CategoryBean().apply { code = "landing" })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val adapter = adapter(page)
        // The fragment is removed right after being added, before waitFor gives the server time to
        // answer. The adapter reference kept above is the one checked.
        host.supportFragmentManager.beginTransaction().remove(page).commitNow()
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf(51, 52), adapter.data.map { it.id })
    }
}
