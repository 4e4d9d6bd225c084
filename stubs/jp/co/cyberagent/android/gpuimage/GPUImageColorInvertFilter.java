// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which no registry serves in this layout:
// inverts the colours.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageColorMatrixFilter {
    public GPUImageColorInvertFilter() {
        matrix.set(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }
}
