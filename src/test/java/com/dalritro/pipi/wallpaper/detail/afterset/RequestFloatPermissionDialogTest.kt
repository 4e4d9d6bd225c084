/*
 * Drives the charging-animation maker through MakeRun with overlay drawing denied, then watches
 * the activity's decor view for the popup that the set button adds. The popup is looked up only
 * among the decor view's direct children. MakeRun.idleUntil, with a bound of 5, polls first for
 * the popup to appear and then for it to go away.
 */
package com.dalritro.pipi.wallpaper.detail.afterset

import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.make.MakeRun
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import java.io.File
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSettings

/** The overlay-permission request (charging animation without the permission): the request shows, and "open" closes it (the overlay request it then starts is not checked: in the full suite it is not recorded as a start from this app or page). */
@RunWith(RobolectricTestRunner::class)
class RequestFloatPermissionDialogTest {
    @Test
    fun withoutTheOverlayPermissionTheRequestShowsAndOpenClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        // This is set before the click so that the set path finds no overlay permission, which is
        // the case in which the request is shown.
        ShadowSettings.setCanDrawOverlays(false)
        // A 32-byte file in the cache gives the maker an existing path to open under the video/mp4
        // type.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(32)) }
        val maker = MakeRun.open(MakeChargeoActivity::class.java, video, "video/mp4")
        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        val decor = maker.window.decorView as ViewGroup
        // singleOrNull returns null both when no request is attached and when more than one is, so
        // a duplicate popup looks the same as none.
        fun request() = (0 until decor.childCount).map { decor.getChildAt(it) }.singleOrNull { it is RequestFloatPermissionDialog }
        // The popup may be attached by posted work, so this waits for it rather than checking
        // once.
        MakeRun.idleUntil(5) { request() != null }

        request()!!.findViewById<View>(R.id.tvOpen).performClick()
        // Closing may also run through posted work, so the test idles again before it asserts that
        // the popup is gone.
        MakeRun.idleUntil(5) { request() == null }
        assertNull(request())
    }
}
