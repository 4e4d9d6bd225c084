package unnamed

import android.opengl.GLES20

class QuadRenderer {
    private val coordsPerVertex = 3 // 3D vertex positions
    private val vertexCount = 3 // Number of values copied into the buffer
    private val stride = coordsPerVertex * Float.SIZE_BYTES // Size of one vertex in bytes
    private val vertices = FloatArray(3) // Vertex data
    private val buffer = VertexArray(vertices) // Buffer for vertex data

    fun updateVertices(item: DragItem) {
        vertices[0] = item.x // X coordinate
        vertices[1] = item.y // Y coordinate
        vertices[2] = -1f // Z coordinate
        buffer.put(vertices, 0, vertexCount) // Update the buffer with new vertex data
    }

    fun draw(){
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1) // Draw a single point
    }

    fun bindTexture(renderer: BackgroundRenderer){
        val textureId = renderer.textureId()
        buffer.setVertexAttribute(0, textureId, coordsPerVertex, stride) // Set the texture as a vertex attribute
    }

    fun updatePosition(position: Geometry.Point2) {
        vertices[0] = position.x
        vertices[1] = position.y
        vertices[2] = -1f // Z coordinate
        buffer.put(vertices, 0, vertexCount)
    }
}
