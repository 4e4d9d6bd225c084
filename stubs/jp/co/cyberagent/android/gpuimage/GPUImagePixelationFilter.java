// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which no registry serves in this layout:
// blocks of pixel x pixel points of one colour.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = Math.max(1f, pixel);
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int w = Math.max(1, Math.round(source.getWidth() / pixel));
        int h = Math.max(1, Math.round(source.getHeight() / pixel));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, false);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
    }
}
