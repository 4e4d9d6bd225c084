/*
 * Opens the share sheet through WallPaperModuleHelper.showShareDialog with a bean of id 3 and type
 * 1, then finds it as the one ShareDialog among the decor view's direct children. The share
 * buttons are only checked for click listeners. Cancel is clicked, and after idling the sheet must
 * be gone.
 */
package com.dalritro.pipi.wallpaper.detail.share

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Share from the detail page: the sheet opens with both WeChat targets wired; cancel closes it. */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    @Test
    fun shareSheetOpensWithBothTargetsAndCancelCloses() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallPaperModuleHelper.showShareDialog(act, WallPaperBean().apply { id = 3 }, 1)
        // Idling lets the attach run before the !! lookup below.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = act.window.decorView as ViewGroup
        fun dialog() = (0 until decor.childCount).map { decor.getChildAt(it) }.singleOrNull { it is ShareDialog }
        val sheet = dialog()!!

        // Host limit: a tap on a share button stops in Robolectric's instrumentation of the WeChat SDK
        // (VerifyError, "Expecting a stackmap frame" in WXWebpageObject), so the sheet is checked up to there.
        assertTrue(sheet.findViewById<View>(R.id.imgShareWxChat).hasOnClickListeners())
        // hasOnClickListeners shows only that a listener is set, not what the listener does.
        assertTrue(sheet.findViewById<View>(R.id.imgShareWxFriends).hasOnClickListeners())
        sheet.findViewById<View>(R.id.tvCancel).performClick()
        // The dismissal may be posted, so the test idles before the null check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog())
    }
}
