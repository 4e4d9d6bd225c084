// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which no registry serves in this layout:
// sepia tone, blended with the original by intensity (0..1).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageColorMatrixFilter {
    public GPUImageSepiaFilter() {
        setIntensity(1f);
    }

    public void setIntensity(float intensity) {
        float[] sepia = {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0};
        float[] m = new float[20];
        for (int i = 0; i < 20; i++) {
            float identity = (i % 6 == 0 && i < 19) ? 1f : 0f;
            m[i] = identity + (sepia[i] - identity) * intensity;
        }
        matrix.set(m);
    }
}
