/*
 * A touch sets a shared glow level to 1. Each frame lowers it by 0.03 once the finger is up, and
 * each frame clears the surface to a purple scaled by that level.
 */
package unnamed

// Stand-in for the magic (touch effect) wallpaper's particle renderer, which is not rebuilt here:
// it clears the surface and lights it up where and while it is touched, fading after the finger
// lifts, so that the live wallpaper runs.

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class MagicRenderer(private val context: Context) : GLSurfaceView.Renderer {
    @Volatile
    private var touching = false
    @Volatile
    private var glow = 0f

    fun onTouch(x: Float, y: Float) {
        touching = true
        glow = 1f
    }

    fun onTouchUp() {
        touching = false
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // Starting from full, after 33 frames glow is 1 - 33 × 0.03 = 0.01, and the 34th frame
        // clamps it to 0.
        if (!touching) glow = (glow - 0.03f).coerceAtLeast(0f)
        // At full glow the clear colour is (0.4, 0.2, 0.6); at 0 it is black.
        GLES20.glClearColor(0.4f * glow, 0.2f * glow, 0.6f * glow, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
