/*
 * A GLSurfaceView.Renderer whose frames are solid clears tinted by sensor tilt, guarded by a
 * release flag that the GL thread reads.
 */
package unnamed

// Stand-in for the 3D (parallax) wallpaper engine's renderer, which is not rebuilt here: it clears
// the preview surface, tilts its shade with the motion sensor, and asks its view for frames once
// the surface is ready, so that the preview screen runs.

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class Renderer4D(private val context: Context, private val callback: RendererCallbacks.Callback?) : GLSurfaceView.Renderer {
    interface RenderRequestListener {
        fun startRendering()
    }

    private var requestListener: RenderRequestListener? = null
    @Volatile
    private var sensorListener: MySensorEventListener? = null
    /**
     * Volatile so that a release from another thread is seen by onDrawFrame on the GL thread.
     */
    @Volatile
    private var released = false

    fun setRenderRequestListener(listener: RenderRequestListener?) {
        requestListener = listener
    }

    fun setSensorListener(listener: MySensorEventListener?) {
        sensorListener = listener
    }

    fun release() {
        released = true
        // The sensor is stopped before it is dropped; after this, frames return early.
        sensorListener?.stop()
        sensorListener = null
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.1f, 0.1f, 0.15f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Runs on every size change, not only the first, so the listener can be told more than
        // once.
        requestListener?.startRendering()
    }

    override fun onDrawFrame(gl: GL10?) {
        if (released) return
        // Takes the first sensor value, or 0 when there is no listener or no values.
        val tilt = sensorListener?.values?.get(0) ?: 0f
        // Tilt is clamped to -1..1, so the shade stays within 0.10..0.20; for example, tilt 0.5
        // gives 0.175 grey with 0.225 blue.
        val shade = 0.15f + 0.05f * tilt.coerceIn(-1f, 1f)
        GLES20.glClearColor(shade, shade, shade + 0.05f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
