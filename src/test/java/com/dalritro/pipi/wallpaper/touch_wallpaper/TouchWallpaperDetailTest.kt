/*
 * One test writes a small file at every path TouchWallpaperLoader reports for a bean with id "42",
 * so the images count as cached. It then opens the detail activity with that bean as an extra and
 * runs the main looper. Finally it checks that the PREVIEW slot of WallpaperHelper holds that
 * bean, that a newly built PREVIEW renderer reports ready, and that a GLSurfaceView is the
 * container's first child.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Looper
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.TouchWallpaperLoader
import unnamed.WallpaperHelper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TouchWallpaperDetailTest {

    // Setting it stops at WallpaperHelper.isWallpaperSet (getSystemService of a hidden "" name is null).
    @Test
    fun detailWithItsImagesCachedPreviewsTheWallpaper() {
        val bean = TouchWallpaperBean().apply { id = "42" }
        // The parent directories are created first, because writeText fails when the directory
        // does not exist.
        TouchWallpaperLoader.paths(bean).forEach { File(it).apply { parentFile!!.mkdirs() }.writeText("img") }
        val intent = Intent(RuntimeEnvironment.getApplication(), TouchWallpaperDetailAct::class.java).putExtra("", bean)
        val activity = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val previewed = WallpaperHelper.getBean(TouchWallpaperRenderer.Type.PREVIEW)
        assertSame("42", previewed?.id)
        // This renderer is built here and never used before the check, so its readiness must come
        // from the state shared through the PREVIEW slot.
        assertTrue(TouchWallpaperRenderer(activity, TouchWallpaperRenderer.Type.PREVIEW).isReady())
        assertTrue(activity.findViewById<ViewGroup>(R.id.glContainer).getChildAt(0) is GLSurfaceView)
    }

}
