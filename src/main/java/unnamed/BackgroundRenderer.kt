/*
 * The shader program is built once per renderer, and its matrix uniform's location is looked up at
 * construction, so a GL context must be current then. update makes the program current, and draw
 * then sets each element's matrix and texture before the point is drawn.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

/** Draws each falling element as a textured point sprite through [TextureShaderProgram]. */
class BackgroundRenderer(context: Context) {
    private val shader = TextureShaderProgram(context)
    private val matrixLocation = GLES20.glGetUniformLocation(shader.getProgram(), shader.getUniformName())

    /** Makes the sprite program current for this frame. */
    fun update() {
        GLES20.glUseProgram(shader.getProgram())
    }

    /** Sets the element's matrix and texture for the next point drawn. */
    fun draw(matrix: FloatArray, textureId: Int) {
        // One 4x4 matrix, taken from offset 0 of the array without transposing.
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        shader.bindTexture(textureId)
    }

    fun render(matrix: FloatArray, textureId: Int) = draw(matrix, textureId)

    /** The attribute that the element's position is handed to. */
    fun textureId(): Int = shader.positionLocation
}
