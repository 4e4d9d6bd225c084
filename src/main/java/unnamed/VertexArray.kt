/*
 * Copies floats into a direct, native-order buffer and points GL vertex attributes at offsets
 * within it.
 */
package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Vertex data in native memory, handed to a shader attribute. */
class VertexArray(vertexData: FloatArray) {

    /**
     * GL reads client vertex data from native memory, hence the direct buffer. Eight floats take 8
     * × 4 = 32 bytes.
     */
    private val floatBuffer: FloatBuffer = ByteBuffer
        .allocateDirect(vertexData.size * Float.SIZE_BYTES)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertexData)

    fun put(data: FloatArray, offset: Int, count: Int) {
        // Data is written from the start of the buffer, and more floats than the capacity holds
        // throw BufferOverflowException.
        floatBuffer.position(0)
        floatBuffer.put(data, offset, count)
        floatBuffer.position(0)
    }

    fun setVertexAttribute(dataOffset: Int, attributeLocation: Int, componentCount: Int, stride: Int) {
        // dataOffset is counted in floats and stride in bytes: for interleaved x, y, s, t,
        // position uses offset 0, count 2 and stride 16, and texture uses offset 2.
        floatBuffer.position(dataOffset)
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer)
        GLES20.glEnableVertexAttribArray(attributeLocation)
        floatBuffer.position(0)
    }
}
