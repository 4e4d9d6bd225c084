/*
 * Glide transformation that pixelates images through the GPUImage pixelation filter. The pixel
 * size is fixed at construction and defaults to 10. It feeds equality, hashing and the disk cache
 * key, so images with different pixel sizes are cached separately.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class PixelationTransformation extends GpuFilterTransformation {
   private static final int VERSION = 1;
   private static final String ID = "jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.1";
   private float pixel;

   public PixelationTransformation() {
      this(10.0F);
   }

   @Override
   public boolean equals(Object o) {
      // Equality depends only on the pixel size, matching the cache key below.
      return o instanceof PixelationTransformation && ((PixelationTransformation) o).pixel == this.pixel;
   }

   @Override
   public int hashCode() {
      // Pixel size is scaled by 10 and truncated, so a pixel size of 10.0 gives 1525023760. Equal
      // pixel sizes always give equal hashes.
      return 1525023660 + (int)(this.pixel * 10.0F);
   }

   @Override
   public String toString() {
      return "PixelationFilterTransformation(pixel=" + this.pixel + ")";
   }

   @Override
   public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      // Appending the pixel size to the ID makes each size write distinct bytes, for example the
      // ID text followed by "10.0".
      messageDigest.update(("jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.1" + this.pixel).getBytes(Key.CHARSET));
   }

   public PixelationTransformation(float pixel) {
      // The superclass holds the filter, so it must be built first and then configured here
      // through getFilter.
      super(new GPUImagePixelationFilter());
      this.pixel = pixel;
      ((GPUImagePixelationFilter)this.getFilter()).setPixel(this.pixel);
   }
}
