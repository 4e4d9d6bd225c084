/*
 * Walks a new user's path on a 360 by 740 dp xhdpi screen, which is 720 by 1480 px, with native
 * graphics so views get real sizes. Each step dispatches a down and an up at a control's middle
 * through its window root. Every shown screen and dialog is checked so that clickable controls
 * outside scrolling containers have a size and lie within the root view. The walk runs from
 * refusing consent twice, through the guest list's offline retry and an item tap, to agreeing from
 * the list footer.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import standin.waitFor
import unnamed.ApiEndpoints

/**
 * A new user's way in, by touch, on a phone of 360 by 740 dp: each control that a step touches, and
 * each clickable control on a screen outside a scrolling list, must have a size and lie on the screen,
 * and a touch at its middle must do what the code sets it to do. (Agreeing starts the launch chain,
 * whose first step stops at a hidden settings key: see AppStartTest. The walk ends where agreeing
 * restarts the launcher.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    /**
     * A getter, so each use reads the current main looper's shadow.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @After
    fun stop() = StandInServer.stop()

    /**
     * Used in failure messages: the id's entry name, or the class name when the view has no id.
     */
    private fun name(view: View) = if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)

    /**
     * Compares window coordinates with the root's bounds. On a 720 by 1480 px root, a 200 by 100
     * view at (600, 1400) ends at x 800 and fails.
     */
    private fun assertOnScreen(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val root = view.rootView
        assertTrue("${name(view)} is 0 px", view.width > 0 && view.height > 0)
        assertTrue("${name(view)} lies off the screen", Rect(0, 0, root.width, root.height)
            .contains(Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)))
    }

    /** Every clickable control that shows on the window, outside scrolling lists. */
    private fun assertControlsOnScreen(view: View) {
        // Skips views that aren't shown, and scrolling containers whose children may extend past
        // the screen by design.
        if (!view.isShown || view is AbsListView || view is RecyclerView || view is ScrollView || view is NestedScrollView) return
        if (view.hasOnClickListeners()) assertOnScreen(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) assertControlsOnScreen(view.getChildAt(i))
    }

    /** A finger down and up at the middle of the control, given to its window as the screen gives it. */
    private fun touch(view: View) {
        assertOnScreen(view)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Down and up share one timestamp, so the pair reads as a tap, not a long press.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            // Sent through the root view, so hit-testing and touch interception run as they would
            // for a real finger.
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // A click from ACTION_UP is posted, so the looper must run before its effects can be
        // checked.
        looper.idle()
    }

    private fun latestDialogButton(which: Int): View {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's own controls are checked before one of its buttons is returned.
        assertControlsOnScreen(dialog.window!!.decorView)
        return dialog.getButton(which)
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().visible().get().also {
            looper.idle()
            assertControlsOnScreen(it.window.decorView)
        }

    @Test
    fun aNewUserRefusesBrowsesAsGuestAndAgreesLater() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = start(MyLauncherActivity::class.java, launch)
        touch(latestDialogButton(DialogInterface.BUTTON_NEGATIVE))
        touch(latestDialogButton(DialogInterface.BUTTON_NEGATIVE))
        val toGuest = shadowOf(launcher).nextStartedActivity
        assertEquals(GuestModeWallpaperListAct::class.java.name, toGuest.component?.className)

        // Requests now go to an address where nothing answers, so the guest list's first load
        // fails.
        System.setProperty(ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val guest = start(GuestModeWallpaperListAct::class.java, toGuest)
        val noNet = guest.findViewById<View>(R.id.clNoNetRoot)
        waitFor { noNet.isShown }
        // Started before the retry touch, so the reload triggered by touching the no-network view
        // succeeds.
        StandInServer.start()
        touch(noNet)
        waitFor { guest.adapter.data.isNotEmpty() }
        looper.idle()
        assertControlsOnScreen(guest.window.decorView)

        val list = guest.findViewById<RecyclerView>(R.id.rcvList)
        touch(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(guest).nextStartedActivity.component?.className)

        // Scrolling to the last position brings the footer into the laid-out area, so it can be
        // touched on screen.
        list.scrollToPosition(guest.adapter.itemCount - 1)
        looper.idle()
        touch(guest.adapter.footerLayout!!.findViewById(R.id.tvGetMore))
        // Agreeing from the footer's dialog starts the launcher again, which is where the walk
        // ends.
        touch(latestDialogButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(guest).nextStartedActivity.component?.className)
    }
}
