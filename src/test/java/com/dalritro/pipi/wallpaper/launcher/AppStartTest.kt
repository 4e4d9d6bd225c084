package com.dalritro.pipi.wallpaper.launcher

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.widget.TextView
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AppSettings

/**
 * The program's start as a new user meets it: the launcher, started as the system starts it,
 * asks for privacy consent first. Agreeing counts the launch and queues the launch chain's first
 * step (LauncherPresenter INIT). The test stops there: that step's Widget4DynamicWallpaperManager
 * .loadSavedWidgets reads the hidden key "" as a String where the launch count was just stored
 * as an Integer (ClassCastException at run time).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun startLauncher(): Pair<MyLauncherActivity, AlertDialog> {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java, launch).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        return launcher to dialog
    }

    /** The launch chain's steps waiting in the main looper (LauncherPresenter's handler messages). */
    private val headField = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
    private val nextField = Message::class.java.getDeclaredField("next").apply { isAccessible = true }

    private fun queuedChainSteps(): List<Int> {
        val steps = mutableListOf<Int>()
        var message = headField.get(Looper.getMainLooper().queue) as Message?
        while (message != null) {
            if (message.target?.javaClass?.name?.startsWith(LauncherPresenter::class.java.name) == true) steps += message.what
            message = nextField.get(message) as Message?
        }
        return steps
    }

    @Test
    fun aNewUserWhoAgreesStartsTheLaunchChain() {
        val (launcher, dialog) = startLauncher()
        println("Privacy dialog: " + shadowOf(dialog).title + " / " +
            dialog.findViewById<TextView>(android.R.id.message).text)
        assertEquals(0, AppSettings.getLaunchCount())
        assertEquals(emptyList<Int>(), queuedChainSteps())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        while (AppSettings.getLaunchCount() == 0 && !looper.isIdle) looper.runOneTask()
        assertEquals(1, AppSettings.getLaunchCount())
        assertEquals(listOf(LaunchMessage.INIT.code), queuedChainSteps())
        assertFalse(launcher.isFinishing)
        println("Agreed: launch 1 counted, LauncherPresenter's INIT step queued")
    }

    @Test
    fun aLaunchFromAnEventIntentIsNoNormalLaunch() {
        // the event intent names its target page under the hidden page key ("" at run time)
        val plain = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val event = Intent(plain).putExtra("", 3)
        val isNormalLaunch = LauncherPresenter::class.java.getDeclaredMethod("isNormalLaunch").apply { isAccessible = true }
        fun normal(intent: Intent) = isNormalLaunch.invoke(
            LauncherPresenter(Robolectric.buildActivity(MyLauncherActivity::class.java, intent).get())) as Boolean
        assertTrue(normal(plain))
        assertFalse(normal(event))
    }

    @Test
    fun refusingTwiceOpensTheGuestModeList() {
        val (launcher, first) = startLauncher()
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        looper.idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(first, again)
        assertFalse(launcher.isFinishing)

        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        looper.idle()
        assertEquals(GuestModeWallpaperListAct::class.java.name,
            shadowOf(launcher).nextStartedActivity.component?.className)
        assertTrue(launcher.isFinishing)
        assertEquals(0, AppSettings.getLaunchCount())
    }
}
