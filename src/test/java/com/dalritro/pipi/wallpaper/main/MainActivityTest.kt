package com.dalritro.pipi.wallpaper.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main shell hides feedback from a user not signed in; back asks whether to leave; "exit" closes the app's pages. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun backAsksToExitAndExitClosesTheApp() {
        Utils.init(RuntimeEnvironment.getApplication()) // what the utility library's own start-up provider does
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the feedback entry is for signed-in users only
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlFeedback).visibility)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.window.decorView as ViewGroup).children.filterIsInstance<ExitDialog>().single()
        dialog.findViewById<TextView>(R.id.tvExit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
