/*
 * Writes an 8x4 red PNG as the gallery pick and opens the picture maker through MakeRun. It reads
 * the system wallpaper back through the WallpaperManager shadow to see whether set reached it. One
 * test checks the shown bitmap's size and the wallpaper. The other declares a size one byte over
 * 10 MiB and checks that set leaves the wallpaper unset and hides the loading view.
 */
package com.dalritro.pipi.wallpaper.make

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The picture maker shows the pick on a blurred backdrop; its set button puts it on the desktop. */
@RunWith(RobolectricTestRunner::class)
class MakePictureTest {
    private val app = RuntimeEnvironment.getApplication()
    private val picture = File(app.cacheDir, "pick.png").apply {
        // Width 8 and height 4 are unequal, so the 8x8 backdrop checked below shows that the
        // longer side was taken.
        outputStream().use { Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    /**
     * Null until something sets the system wallpaper, so it serves both as the wait condition and
     * as the final check.
     */
    private fun desktop() = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)

    @Test
    fun setPutsThePickedPictureOnTheDesktop() {
        val maker = MakeRun.open(MakePictureActivity::class.java, picture, "image/png")
        val shown = (maker.findViewById<ImageView>(R.id.ivDetail).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        assertEquals(8, shown.width); assertEquals(8, shown.height) // square backdrop of the longer side
        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        MakeRun.idleUntil { desktop() != null }
        assertNotNull(desktop())
    }

    @Test
    fun aPictureOverTenMegabytesIsRefused() {
        // 10L * 1024 * 1024 + 1 = 10485761 bytes, one past ten megabytes; only the declared size
        // changes, and the file on disk is the same small PNG.
        val maker = MakeRun.open(MakePictureActivity::class.java, picture, "image/png", size = 10L * 1024 * 1024 + 1)
        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        MakeRun.idleUntil(1) { false }
        assertEquals(View.GONE, maker.findViewById<View>(R.id.loadingView).visibility)
        assertNull(desktop())
    }
}
