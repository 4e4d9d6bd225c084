/*
 * A GL renderer that clears the screen to a grey shade and brightens it while the wallpaper is
 * touched. The shade is dimmer until the wallpaper's files exist. onTouch sets glow to full and
 * hides the guide. After onTouchUp, each frame lowers glow by 0.02, so a full glow fades out over
 * fifty frames. touching and glow are volatile because touch calls arrive on the UI thread while
 * frames are drawn on the GL thread.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

// Stand-in for the touch wallpaper's GL ripple renderer, which is not rebuilt here: it shows the
// wallpaper's downloaded background as a shade and brightens where it is touched, fading after the
// finger lifts, so that the preview and the live wallpaper run.

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import java.io.File
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.TouchWallpaperLoader
import unnamed.WallpaperHelper

class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {
    /** Where the renderer draws: the detail page's preview or the live wallpaper. */
    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    @Volatile
    private var touching = false
    @Volatile
    private var glow = 0f
    private var guide: ViewGroup? = null

    /** True once the wallpaper's images are on the device. */
    fun isReady(): Boolean {
        // If there is no bean for this type, the wallpaper is not ready.
        val bean = WallpaperHelper.getBean(type) ?: return false
        // Checks the file system on every call, and onDrawFrame calls this once per frame.
        return TouchWallpaperLoader.paths(bean).all { File(it).exists() }
    }

    fun onTouch(x: Float, y: Float) {
        touching = true
        glow = 1f
        // The guide stays hidden from the first touch on.
        guide?.visibility = View.GONE
    }

    fun onTouchUp() {
        touching = false
    }

    /** Clears the touch effect, as on a freshly opened wallpaper. */
    fun resetState() {
        touching = false
        glow = 0f
    }

    /** Shows the touch guide in [container] until the first touch. */
    fun attachGuide(container: ViewGroup?) {
        guide = container
        container?.visibility = View.VISIBLE
    }

    fun release() {
        guide = null
        resetState()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (!touching) glow = (glow - 0.02f).coerceAtLeast(0f)
        val base = if (isReady()) 0.2f else 0.05f
        // Example: when ready with glow 1, red and green are 0.7 and blue is 0.8; with glow 0 the
        // shade is a flat grey of 0.2.
        GLES20.glClearColor(base + 0.5f * glow, base + 0.5f * glow, base + 0.6f * glow, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
