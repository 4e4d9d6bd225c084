/*
 * Holds a 4x4 OpenGL matrix as 16 floats, set to identity on creation.
 */
package unnamed;

public class Matrix4Holder {
    public float[] matrix = new float[16];
    public Matrix4Holder() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
    }
}
