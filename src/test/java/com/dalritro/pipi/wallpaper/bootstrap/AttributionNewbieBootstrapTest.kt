/*
 * Runs the newbie guide through its whole path on one Robolectric activity. show attaches the
 * guide as a direct child of the window's decor view, and idling the main looper lets any work
 * that show posted run first. Clicks then switch the guide between its two hint views, and the
 * listener records which hand-off fired. The "skin hint reached" state outlives the first show, so
 * the finally block calls setSkinSelected(false) to keep later tests from inheriting it.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The newbie guide on the detail page: a tap beside the "set wallpaper" hint moves on to the skin hint, whose button hands on to the skin step; once the skin hint was reached the guide is not shown again. */
@RunWith(RobolectricTestRunner::class)
class AttributionNewbieBootstrapTest {
    @Test
    fun theGuideMovesToTheSkinHintHandsOnAndIsNotShownAgain() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val decor = act.window.decorView as ViewGroup
        // Rescans the decor's direct children on every call. It returns null when no guide is
        // attached, and singleOrNull also returns null if two were attached, so a duplicate show
        // would read as absent.
        fun guide() = (0 until decor.childCount).map { decor.getChildAt(it) }.singleOrNull { it is AttributionNewbieBootstrapDialog }
        // Listener calls in order. The blank tap must call neither method, so only "skin" is
        // expected at the end.
        val steps = ArrayList<String>()
        val listener = object : AttributionNewbieBootstrapDialog.Listener {
            override fun onSetWallpaper() { steps.add("wallpaper") }
            override fun onSetSkin() { steps.add("skin") }
        }
        try {
            AttributionNewbieBootstrapDialog.show(act, 8, listener)
            shadowOf(Looper.getMainLooper()).idle()
            val g = guide()!!
            assertEquals(View.VISIBLE, g.findViewById<View>(R.id.setWallpaper).visibility)
            assertEquals(View.GONE, g.findViewById<View>(R.id.setSkin).visibility)

            // A tap on the blank area only swaps which hint is visible. No listener call is made,
            // because steps holds only "skin" later.
            g.findViewById<View>(R.id.blank).performClick()
            assertEquals(View.GONE, g.findViewById<View>(R.id.setWallpaper).visibility)
            assertEquals(View.VISIBLE, g.findViewById<View>(R.id.setSkin).visibility)
            g.findViewById<View>(R.id.setSkin).performClick()
            // Lets the dismissal finish before the guide is expected to be gone from the decor.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("skin"), steps)
            assertNull(guide())

            // A second show with the skin hint already reached attaches nothing.
            AttributionNewbieBootstrapDialog.show(act, 8, listener)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(guide())
        } finally {
            AttributionNewbieBootstrapDialog.setSkinSelected(false)
        }
    }
}
