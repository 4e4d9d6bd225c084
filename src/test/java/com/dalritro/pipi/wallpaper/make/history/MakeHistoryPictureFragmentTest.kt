/*
 * Adds MakeHistoryPictureFragment to a plain FragmentActivity with commitNow, so its view exists
 * at once. It then waits through MakeRun.idleUntil for the first page to load. page moving past 1
 * marks that the answer arrived, and the list must then hold ten items.
 */
package com.dalritro.pipi.wallpaper.make.history

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.MakeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/**
 * The made-history page's list asks the server for the user's works and shows them. (The page
 * that hosts it, MakeHistoryListActivity, colours its first tab with a hidden colour and can't
 * open, so the test hosts the fragment itself; the items' own backgrounds parse hidden colours too.)
 */
@RunWith(RobolectricTestRunner::class)
class MakeHistoryPictureFragmentTest {
    @Before fun start() { StandInServer.start() }
    @After fun stop() { StandInServer.stop() }

    @Test
    fun theListIsFilledFromTheServersAnswer() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MakeHistoryPictureFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        MakeRun.idleUntil { fragment.page > 1 }
        // Checking for exactly 2, not just more than 1, shows that only one page was loaded.
        assertEquals(2, fragment.page)
        assertEquals(10, (list.adapter as MakeHistoryAdapter).data.size) // the server's first page
    }
}
