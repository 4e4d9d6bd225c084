/*
 * Glide transformation that applies a GPUImage sepia filter at a given intensity. equals, hashCode
 * and the disk cache key all depend on that intensity, so results made at different intensities
 * are cached apart.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilterTransformation extends GpuFilterTransformation {
    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation." + VERSION;

    private float intensity;

    public SepiaFilterTransformation() {
        this(1.0f);
    }

    public SepiaFilterTransformation(float intensity) {
        super(new GPUImageSepiaFilter());
        this.intensity = intensity;
        GPUImageSepiaFilter filter = (GPUImageSepiaFilter) getFilter();
        filter.setIntensity(this.intensity);
    }

    @Override
    public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SepiaFilterTransformation && ((SepiaFilterTransformation) o).intensity == intensity;
    }

    @Override
    public int hashCode() {
        // Intensity 0.75 gives 895516065 + 7, because 7.5 is truncated; intensities within one
        // tenth share a hash, and equals still tells them apart.
        return 895516065 + (int) (10 * intensity);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Raising VERSION changes ID, so results cached under the old key no longer match.
        messageDigest.update(
                (ID + intensity).getBytes(Key.CHARSET));
    }
}
