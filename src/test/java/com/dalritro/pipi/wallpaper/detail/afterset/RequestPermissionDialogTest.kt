/*
 * Shows RequestPermissionDialog on a bare activity through DialogFactory.DialogBuilder and finds
 * the dialog view among the decor view's direct children. Each open() call builds a new dialog, so
 * cancel and go are tried on separate instances. The left button is checked first, so any intent
 * recorded afterwards can only come from the right button.
 */
package com.dalritro.pipi.wallpaper.detail.afterset

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogFactory

/** Storage permission denied on the detail page: "go" opens this app's settings page in a new task and closes the request; "cancel" only closes it. */
@RunWith(RobolectricTestRunner::class)
class RequestPermissionDialogTest {
    /**
     * JUnit creates a new test instance for each test, so this activity is not shared between
     * tests.
     */
    private val act = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val decor = act.window.decorView as ViewGroup
    /**
     * This gives null when no dialog is attached or when more than one is, since singleOrNull
     * rejects duplicates.
     */
    private fun request() = (0 until decor.childCount).map { decor.getChildAt(it) }.singleOrNull { it is RequestPermissionDialog }

    private fun open(): View {
        DialogFactory.DialogBuilder(act).setDialog(RequestPermissionDialog(act)).show()
        // Idling runs any posted work so that the view is attached before the lookup; the !!
        // throws if it is not.
        shadowOf(Looper.getMainLooper()).idle()
        return request()!!
    }

    @Test
    fun goOpensThisAppsSettingsAndCancelOnlyCloses() {
        open().findViewById<View>(R.id.tvLeft).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(request())
        // Cancel must start nothing, so the queue of started activities is still empty at this
        // point.
        assertNull(shadowOf(act).nextStartedActivity)

        open().findViewById<View>(R.id.tvRight).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(act).nextStartedActivity
        // For a package: URI the scheme-specific part is the package name, so this matches the
        // app's own settings entry.
        assertEquals(act.packageName, settings.data?.schemeSpecificPart)
        // This is a bitwise test for one flag, because other flags may be set as well.
        assertTrue(settings.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertNull(request())
    }
}
