/*
 * Starts SearchActivity against StandInServer and checks the guess list that arrives from the
 * server, along with the views around it. The history group must stay hidden throughout. Setup
 * runs inside runCatching, so an exception part-way through start-up is swallowed. The test then
 * works with whatever views were bound before that point.
 */
package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The search page shows the server's guesses. Its result tabs' set-up stops at Color.parseColor of a
 * hidden colour, before its listeners are set, so it is checked as far as its start gets. (A saved
 * history can't be shown: it shares its hidden settings key with the user info the ad check reads.)
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun thePageShowsTheServersGuesses() {
        StandInServer.start()
        val search = Robolectric.buildActivity(SearchActivity::class.java)
        // runCatching swallows the exception that setup throws. get() still returns the activity,
        // with every view that start-up had bound by then.
        runCatching { search.setup() }
        val page = search.get()
        assertEquals(View.GONE, page.findViewById<View>(R.id.groupHistory).visibility)

        val guesses = page.findViewById<RecyclerView>(R.id.rcvGuessList).adapter as BaseQuickAdapter<*, *>
        // Polls every 20 ms for up to 10 seconds, draining the paused main looper each time so
        // that work posted to the main thread, such as handling the server's reply, can run. If
        // the list is still empty at the deadline, the next assertion fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (guesses.data.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The list comparison checks order too, so the adapter must hold the guesses in the order
        // it received them.
        assertEquals(listOf("Lake", "Cat", "Transparent", "Ripple"), guesses.data.map { (it as SearchGuessItem).guessName })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.groupGuessList).visibility)
        assertEquals("Try these", page.findViewById<TextView>(R.id.tvGuessTitle).text.toString())
        assertEquals("Search wallpapers", page.findViewById<EditText>(R.id.edtSearch).hint.toString())
    }
}
