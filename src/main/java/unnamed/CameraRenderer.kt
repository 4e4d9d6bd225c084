/*
 * GLSurfaceView drives this renderer on its own GL thread, while release can be called from
 * another thread.
 */
package unnamed

// Stand-in for the "transparent screen" renderer, which draws the camera's picture as the
// wallpaper: the camera is a device this build does not drive, so the stand-in fills the surface
// with a plain shade while visible and lets go of it on release.

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class CameraRenderer(private val context: Context, private val view: GLSurfaceView?) : GLSurfaceView.Renderer {
    /**
     * Volatile so that a release from another thread is seen by the next frame on the GL thread.
     */
    @Volatile
    private var released = false

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // A new surface resets the flag, so drawing resumes after a release once the surface is
        // recreated.
        released = false
        GLES20.glClearColor(0.3f, 0.3f, 0.3f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // After release, frames are skipped without touching the surface.
        if (released) return
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    fun release() {
        released = true
    }
}
