/*
 * Opens SuggestAct with StandInServer running and submits twice: first with an empty field, then
 * after 60 characters have been typed. The activity finishing is taken as the sign that the server
 * accepted the text, and it is polled for up to 10 seconds.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The feedback form keeps at most 50 characters, refuses an empty text and closes once the server took it. */
@RunWith(RobolectricTestRunner::class)
class SuggestActTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun feedbackIsCutTo50CharactersAndSentOnlyWhenNotEmpty() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSuggestInput)
        val submit = activity.findViewById<TextView>(R.id.tvSuggestSubmit)

        // An empty submit must leave the activity open.
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // 60 characters go in and 50 are kept, so the field drops the last 10, and the counter
        // shows the kept length.
        input.setText("x".repeat(60))
        assertEquals(50, input.text.length)
        assertEquals("50", activity.findViewById<TextView>(R.id.tvSuggestNum).text.toString())

        submit.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // The loop sleeps so the request can run, then idles so the answer that finishes the
        // activity is delivered.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
    }
}
