/*
 * Opens the new-user gift dialog on a plain Activity and checks that its view appears in the decor
 * view. It then closes the dialog and checks two things: the view is gone and the manager records
 * the gift as shown. Looper idles after opening and after closing let the dialog's posted attach
 * and detach run.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewUserGiftTest {

    // The new-user gift dialog, pending for a new user: once closed, the gift counts as shown (so
    // the home page's entry won't pop it again). The dialog is opened directly: the entry finds its
    // page through utilcode's ActivityUtils.getTopActivity, which knows no page here (utilcode is
    // never initialized without its manifest provider). The test stops there: the next check
    // (AppSettings.hasType1Vip) reads the hidden key "" as a String where the flag went as a Boolean.
    @Test
    fun closingTheGiftDialogMarksTheGiftShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val decor = activity.window.decorView
        // Precondition: at the start of the test the gift must still be pending, or the later
        // shown-check proves nothing.
        assertTrue(NewUserGiftManage.isGiftPending())
        NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.NewUserHome)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(decor.findViewById(R.id.extract))

        decor.findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // R.id.extract serves as the marker of the dialog's view; null after the idle means it was
        // removed from the decor.
        assertNull(decor.findViewById(R.id.extract))
        assertTrue(NewUserGiftManage.isGiftShown())
    }
}
