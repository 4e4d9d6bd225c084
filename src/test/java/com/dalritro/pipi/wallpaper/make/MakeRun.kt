/*
 * Shared by the make tests. open builds the activity with a MakeWallpaperParameters extra that
 * describes the file. idleUntil alternates short looper idles with real sleeps, so work on other
 * threads can finish and post back.
 */
package com.dalritro.pipi.wallpaper.make

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens a make page with a gallery pick, as the chooser does, and idles until a step is done. */
object MakeRun {
    fun <T : Activity> open(cls: Class<T>, file: File, mime: String, size: Long = file.length()): T {
        // size defaults to the file's real length; a test can pass a larger one to exercise size
        // limits without writing a big file.
        val picked = MakeWallpaperParameters().apply { id = "9"; path = file.path; name = file.name; this.size = size; mimeType = mime }
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("", picked)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Idles the main looper (its clock too: delayed posts run) until [done] ([seconds] at most); a set-up dialog's hidden colour throws: let that pass. */
    fun idleUntil(seconds: Int = 15, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
                .exceptionOrNull()?.let { if (it.stackTrace.none { e -> e.methodName == "parseColor" }) throw it }
            if (done() || System.currentTimeMillis() > deadline) return
            // The real sleep gives other threads wall-clock time, since idleFor only advances the
            // looper's clock.
            Thread.sleep(20)
        }
    }
}
