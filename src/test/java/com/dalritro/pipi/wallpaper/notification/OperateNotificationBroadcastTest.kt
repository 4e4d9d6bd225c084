/*
 * Sends OperateNotificationBroadcast intents for notification buttons by calling onReceive
 * directly, with no registered receiver. Each intent carries the button's id under the extra key
 * that StringDecoder.decode returns. The background button must start MyLauncherActivity, and the
 * sound button must start VideoWallpaperService.
 */
package com.dalritro.pipi.wallpaper.notification

import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

@RunWith(RobolectricTestRunner::class)
class OperateNotificationBroadcastTest {
    /**
     * The receiver gets the application as its context, so started activities and services are
     * read from the application's shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Calls onReceive and then drains the main looper, so work the receiver posts has run before
     * the caller asserts.
     */
    private fun press(button: PendingIntentEnum) {
        val intent = Intent(app, OperateNotificationBroadcast::class.java)
            .putExtra(StringDecoder.decode(""), button.id)
        OperateNotificationBroadcast().onReceive(app, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The notification's background restarts the app: the launcher starts anew.
    @Test
    fun theBackgroundButtonStartsTheLauncher() {
        press(PendingIntentEnum.LayoutBackground)
        // Reads the launch that the receiver made with the application context.
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    // The sound button hands the mute choice to the video wallpaper service.
    @Test
    fun theSoundButtonTellsTheVideoWallpaperService() {
        press(PendingIntentEnum.Sound)
        // Success here means the service was started, not just that a preference changed.
        assertEquals(VideoWallpaperService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
