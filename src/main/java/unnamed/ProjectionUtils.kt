/*
 * A thin wrapper over Matrix.perspectiveM, which writes a 4x4 column-major matrix into m from
 * index 0, so m needs at least 16 floats.
 */
package unnamed

import android.opengl.Matrix

/** Projection matrices for the GL renderers. */
object ProjectionUtils {

    /** Fills [m] with a perspective projection of [fovyDegrees] vertical field of view. */
    fun perspective(m: FloatArray, fovyDegrees: Float, aspect: Float, near: Float, far: Float) {
        Matrix.perspectiveM(m, 0, fovyDegrees, aspect, near, far)
    }
}
