package unnamed

import android.content.Context
import android.opengl.GLES20

/** Draws the wallpaper's background picture as a textured quad behind the falling elements. */
class PictureRenderer(context: Context) {
    private val program = GlUtils.createProgram(
        "uniform mat4 u_Matrix;\nattribute vec4 a_Position;\nattribute vec2 a_TexCoord;\nvarying vec2 v_TexCoord;\n" +
            "void main() { v_TexCoord = a_TexCoord; gl_Position = u_Matrix * a_Position; }",
        "precision mediump float;\nuniform sampler2D u_Texture;\nvarying vec2 v_TexCoord;\n" +
            "void main() { gl_FragColor = texture2D(u_Texture, v_TexCoord); }"
    )
    private val matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix")
    private val positionLocation = GLES20.glGetAttribLocation(program, "a_Position")
    private val texCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoord")

    // x, y, z, s, t of a quad covering the far plane, drawn as a triangle strip
    private val quad = VertexArray(
        floatArrayOf(
            -1.2f, -2.2f, -1f, 0f, 1f,
            1.2f, -2.2f, -1f, 1f, 1f,
            -1.2f, 2.2f, -1f, 0f, 0f,
            1.2f, 2.2f, -1f, 1f, 0f,
        )
    )

    /** Makes the picture program current for this frame. */
    fun update() {
        GLES20.glUseProgram(program)
    }

    /** Sets the matrix and the picture's texture for [draw]. */
    fun render(matrix: FloatArray, textureId: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
    }

    fun setup(matrix: FloatArray, textureId: Int) = render(matrix, textureId)

    /** Draws the quad with what [render] set. */
    fun draw() {
        val stride = 5 * Float.SIZE_BYTES
        quad.setVertexAttribute(0, positionLocation, 3, stride)
        quad.setVertexAttribute(3, texCoordLocation, 2, stride)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }
}
