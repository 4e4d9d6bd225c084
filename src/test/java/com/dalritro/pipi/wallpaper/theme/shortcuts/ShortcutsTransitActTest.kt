/*
 * Starts ShortcutsTransitAct with a target value in its extra and checks what it launches. open
 * sets up the activity and drains the main looper, so any launch posted during start-up is
 * recorded before the shadow is read.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

/**
 * A pinned themed shortcut opens through ShortcutsTransitAct. Package and class travel under one
 * hidden extra key, so the target here is named by that one value for both.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutsTransitActTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new activity, so the two checks in the test don't share a queue of
     * started intents.
     */
    private fun open(target: String): ShortcutsTransitAct {
        val intent = Intent(app, ShortcutsTransitAct::class.java).putExtra(StringDecoder.decode(""), target)
        val act = Robolectric.buildActivity(ShortcutsTransitAct::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return act
    }

    @Test
    fun aShortcutOpensTheAppItNamesButNoHiddenActivityOfThisApp() {
        val act = open("com.example.clock")
        val launched = shadowOf(act).nextStartedActivity
        assertEquals(ComponentName("com.example.clock", "com.example.clock"), launched.component)
        // The target is started in a new task, and the transit activity finishes itself.
        assertTrue(launched.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(act.isFinishing)

        val own = open(app.packageName)
        // A target equal to this app's own package starts nothing and leaves the activity open.
        assertNull(shadowOf(own).nextStartedActivity)
        assertFalse(own.isFinishing)
    }
}
