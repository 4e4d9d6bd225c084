// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), which no registry serves in this layout:
// a filter applied on the CPU. The base filter leaves the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
    /** Returns the filtered copy of the image. */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
