package com.dalritro.pipi.wallpaper.home.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Each list of tab 2 (3D, magic, landing, touch) shows the server's items and opens the tapped one's page. */
@RunWith(RobolectricTestRunner::class)
class InteractListsTest {
    /**
     * Runs before every test, so each browse call finds the server already answering.
     */
    @Before
    fun start() { StandInServer.start() }

    @After
    fun stop() = StandInServer.stop()

    /**
     * Shows [page], waits for its list, taps item [tap] and gives the item names and the page it opened.
     * Magic and landing items can't be bound (their placeholder colours go through Color.parseColor of a
     * hidden string), so there the list stays hidden and the tap goes to its item listener.
     */
    private fun browse(page: Fragment, tap: Int, bindable: Boolean = true, name: (Any) -> String?): Pair<List<String?>, String?> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow runs the fragment up to its created view right away, so requireView below
        // doesn't throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The page's first RecyclerView in depth-first order; !! fails the test if the page has
        // none.
        val list = findList(page.requireView())!!
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Hidden before any load arrives, so the RecyclerView never lays out and never binds an
        // item.
        if (!bindable) list.visibility = View.GONE
        // Re-read on every poll. mapNotNull drops each item that the name lambda maps to null,
        // such as items with no id.
        val names = { adapter.data.mapNotNull { name(it!!) } }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for at most 10 s. Each pass sleeps 20 ms so network threads can deliver, then
        // idles the main looper so their posted results reach the adapter.
        while (names().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        if (!bindable) {
            // Calls the adapter's listener directly with position tap, because there is no
            // laid-out view to touch.
            adapter.getOnItemClickListener()!!.onItemClick(adapter, list, tap)
            return names() to shadowOf(activity).nextStartedActivity?.component?.className
        }
        // An exact 1080 by 4000 px measure and layout gives the list real bounds, so view holders
        // exist for the first items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Adapter positions count header views first. With one header, tap 1 asks for the holder
        // at position 2.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + tap)!!.itemView.performClick()
        return names() to shadowOf(activity).nextStartedActivity?.component?.className
    }

    /**
     * Returns the view itself if it is a RecyclerView, otherwise the first match among its
     * children in order. A leaf that isn't a ViewGroup gives null.
     */
    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    @Test
    fun gravityWallpapersOpenThe3DPreview() {
        // Only items with an id above 0 are named, so any slotted placeholders are left out of the
        // comparison.
        val (names, opened) = browse(GravityWallpaperFragment(), 1) { (it as? GravityBean)?.takeIf { b -> b.id > 0 }?.wallpaperName }
        assertEquals(listOf("Gravity 1", "Gravity 2"), names)
        assertEquals("com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity", opened)
    }

    @Test
    fun magicEffectsOpenTheMagicPreview() {
        val (names, opened) = browse(MagicItemFragment(), 0, false) { (it as? MagicBean)?.takeIf { b -> b.id > 0 }?.wallpaperName }
        assertEquals(listOf("Magic 1", "Magic 2"), names)
        assertEquals("com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity", opened)
    }

    @Test
    fun landingWallpapersOpenTheLandingPreview() {
        val (names, opened) = browse(LandingItemFragment(), 0, false) { (it as? LandingBean)?.takeIf { b -> b.id > 0 }?.wallpaperName }
        assertEquals(listOf("Landing 1", "Landing 2"), names)
        assertEquals("com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity", opened)
    }

    @Test
    fun touchWallpapersOpenTheTouchDetail() {
        // No id filter here: every TouchWallpaperBean in the adapter counts, so three names are
        // expected.
        val (names, opened) = browse(TouchWallpaperListFragment(), 2) { (it as? TouchWallpaperBean)?.wallpaperName }
        assertEquals(listOf("Touch 1", "Touch 2", "Touch 3"), names)
        assertEquals("com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct", opened)
    }

    @Test
    fun withoutAnAnswerEachListShowsItsNoNetView() {
        // Stops the server that start() launched. The property set next steers requests to an
        // address with no listener, so every page's load fails.
        StandInServer.stop()
        System.setProperty(unnamed.ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pages = listOf(GravityWallpaperFragment(), MagicItemFragment(), LandingItemFragment(), TouchWallpaperListFragment())
        // Distinct tags let all four fragments sit in the same container at once.
        pages.forEachIndexed { i, page -> activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page, "$i").commitNow() }
        val noNet = { pages.map { it.requireView().findViewById<View>(R.id.clNoNetRoot).visibility } }
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until every page's clNoNetRoot is VISIBLE, or until the 10 s deadline passes.
        while (noNet().any { it != View.VISIBLE } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(List(4) { View.VISIBLE }, noNet())
    }
}
