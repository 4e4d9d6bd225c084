/*
 * Hosts NatureAvatarFragment in a plain FragmentActivity and waits for its first created
 * AvatarListFragment to fill. The test expects four avatars from StandInServer. Each tap on the
 * switch must then flip that page's adapter cardStyle from 0 to 1 and back to 0.
 */
package com.dalritro.pipi.wallpaper.nature

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListAdapter
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The nature avatar tab: a list page per avatar category; the card switch turns every page's cards round and back. */
@RunWith(RobolectricTestRunner::class)
class NatureAvatarFragmentTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun theCardSwitchRestylesTheAvatarPages() {
        // Started inside the test, with only @After stopping it, so the server is up before the
        // fragment's first request.
        StandInServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = NatureAvatarFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // A lambda rather than a value: child pages appear only after the tab is committed and
        // laid out, so each call searches again for a page with a view.
        val adapter = {
            tab.childFragmentManager.fragments.filterIsInstance<AvatarListFragment>().firstOrNull { it.view != null }
                ?.requireView()?.findViewById<RecyclerView>(R.id.rvAvatar)?.adapter as AvatarListAdapter?
        }
        val deadline = System.currentTimeMillis() + 10_000
        // A missing adapter counts as zero items, so the loop keeps polling until a page exists
        // and has data or ten seconds pass.
        while ((adapter()?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(4, adapter()!!.data.size)
        assertEquals(0, adapter()!!.cardStyle)

        val switch = tab.requireView().findViewById<View>(R.id.llSwitch)
        // The checks that follow read cardStyle with no looper idling, so each switch takes effect
        // during the click itself.
        switch.performClick()
        assertEquals(1, adapter()!!.cardStyle)
        switch.performClick()
        assertEquals(0, adapter()!!.cardStyle)
    }
}
