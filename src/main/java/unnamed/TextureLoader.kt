/*
 * Decodes an image file into a bitmap, uploads it as a 2D texture with linear filtering and edge
 * clamping, and returns the texture's id. It must run where a GL context is current, and the
 * caller owns the texture, since nothing here deletes it.
 */
package unnamed

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils

/** Loads an image file into a GL texture on the GL thread. */
object TextureLoader {

    /** The texture's id, or 0 when the file can't be decoded. */
    fun load(path: String): Int {
        // Both a decode failure and a failed texture allocation return 0, which is never a valid
        // texture name.
        val bitmap = BitmapFactory.decodeFile(path) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        if (ids[0] == 0) {
            bitmap.recycle()
            return 0
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // Clamping to the edge with no mipmaps is what lets OpenGL ES 2.0 sample textures whose
        // sides aren't powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // GL has already copied the pixels, so the bitmap's memory can be freed at once.
        bitmap.recycle()
        // Unbinding keeps later texture calls from changing this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return ids[0]
    }
}
