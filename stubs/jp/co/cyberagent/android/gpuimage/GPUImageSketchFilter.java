// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which no registry serves in this layout:
// a pencil-sketch look, here as grey tones.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImageColorMatrixFilter {
    public GPUImageSketchFilter() {
        matrix.setSaturation(0f);
    }
}
