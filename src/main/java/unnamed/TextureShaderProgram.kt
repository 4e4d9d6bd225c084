package unnamed

import android.content.Context
import android.opengl.GLES20
import com.evnenor.mk.R

class TextureShaderProgram(context: Context) : FrameHelper(
    context,
    R.raw.lm,
    R.raw.zl
) {

    // Uniform locations
    private val uniformLocation: Int
    private val textureLocation: Int
    private val textureName: String = StringDecoder.decode("")

    // Attribute locations
    val positionLocation: Int
    val texCoordLocation: Int
    val texCoordName = StringDecoder.decode("")

    init {
        // Retrieve uniform locations for the shader program.
        uniformLocation = GLES20.glGetUniformLocation(getProgram(), getUniformName())
        textureLocation = GLES20.glGetUniformLocation(getProgram(), textureName)

        // Retrieve attribute locations for the shader program.
        positionLocation = GLES20.glGetAttribLocation(getProgram(), getPositionAttribName())
        texCoordLocation = GLES20.glGetAttribLocation(getProgram(), texCoordName)
    }

    fun bindTexture(textureId: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(textureLocation, 0)
    }
}
