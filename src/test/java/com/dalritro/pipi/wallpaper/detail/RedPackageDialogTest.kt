/*
 * Shows a RedPackageDialog through DialogFactory and records which Callback2 methods it calls.
 * Tapping open must reveal the use button, and tapping use must report "open" then "use", with no
 * "close" among them.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.RedPackageDialog
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogFactory

/** The red package dialog: the user opens the package and uses it; the caller hears of both and not of a close. */
@RunWith(RobolectricTestRunner::class)
class RedPackageDialogTest {

    @Test
    fun openingAndUsingThePackageTellsTheCaller() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Records callbacks in the order they arrive, so the final check covers both order and the
        // absence of close.
        val heard = mutableListOf<String>()
        val dialog = RedPackageDialog(act, object : RedPackageDialog.Callback2 {
            override fun close() { heard += "close" }
            override fun onOpen() { heard += "open" }
            override fun onUse() { heard += "use" }
        }, RedPackage().apply { amount = "5" })
        // Shown through the DialogFactory builder; the looper is idled so its views exist before
        // they are found.
        DialogFactory.DialogBuilder(act).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        dialog.findViewById<View>(R.id.imgOpen).performClick()
        // The use button becomes visible only once the package is opened.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tvUse).visibility)
        dialog.findViewById<View>(R.id.tvUse).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly open then use; close was never called.
        assertEquals(listOf("open", "use"), heard)
    }
}
