package unnamed;

public class Matrix4Holder {
    public float[] matrix = new float[16];
    public Matrix4Holder() {
        MatrixUtils.setIdentityM(matrix, 0);
    }
}
