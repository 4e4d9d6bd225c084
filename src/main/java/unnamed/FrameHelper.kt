/*
 * At construction, reads both shader sources from raw resources and builds one program from them
 * with GlUtils.createProgram.
 */
package unnamed

import android.content.Context

/**
 * A GL shader program built from two raw resources (vertex, then fragment shader), with the names
 * its shaders give the matrix uniform and the position attribute.
 */
open class FrameHelper(context: Context, vertexShaderRes: Int, fragmentShaderRes: Int) {
    /**
     * Built once, when the object is constructed. getProgram returns this same id every time.
     */
    private val program: Int = GlUtils.createProgram(
        readRaw(context, vertexShaderRes),
        readRaw(context, fragmentShaderRes)
    )

    fun getProgram(): Int = program

    fun getUniformName(): String = "u_Matrix"

    fun getPositionAttribName(): String = "a_Position"

    /**
     * use closes the reader, even if readText throws. The whole resource is read into one string.
     */
    private fun readRaw(context: Context, res: Int): String =
        context.resources.openRawResource(res).bufferedReader().use { it.readText() }
}
