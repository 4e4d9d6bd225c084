/*
 * Starts MainActivity and tolerates the failure partway through its set-up. It then checks the
 * fragment list, the hidden feedback row and the exit flow from the back button. The test finds
 * the exit dialog among the decor view's direct children.
 */
package com.dalritro.pipi.wallpaper.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The main shell of a user not signed in: its five tab pages, no feedback entry, and back asks whether
 * to leave ("exit" closes the app's pages). Its tab set-up stops at Color.parseColor of a hidden colour,
 * so the shell is checked as far as its start gets.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun theShellHasItsFiveTabPagesAndBackAsksToExit() {
        Utils.init(RuntimeEnvironment.getApplication()) // what the utility library's own start-up provider does
        val shell = Robolectric.buildActivity(MainActivity::class.java)
        // runCatching swallows the exception from the tab set-up; shell.get() still returns the
        // activity, built as far as the failure.
        runCatching { shell.setup() }
        val activity = shell.get()
        // Order matters here: fragments is compared as a list of classes, one per tab in the order
        // given.
        assertEquals(listOf(MainFragment::class, InteractFragment::class, WidgetFragment::class, ThemeFragment::class, MineFragment::class),
            activity.fragments.map { it::class })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlFeedback).visibility)

        // Back does not finish at once; it only shows the ExitDialog, and single() requires
        // exactly one of them among the decor's children.
        activity.onBackPressed()
        val dialog = (activity.window.decorView as ViewGroup).children.filterIsInstance<ExitDialog>().single()
        dialog.findViewById<TextView>(R.id.tvExit).performClick()
        assertTrue(activity.isFinishing)
    }
}
