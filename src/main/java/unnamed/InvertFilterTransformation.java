/*
 * A Glide transformation that inverts image colours using GPUImage's colour invert filter. Every
 * instance is equal and hashes alike, so instances are interchangeable as cache keys.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;

public class InvertFilterTransformation extends GpuFilterTransformation {

  private static final int VERSION = 1;

  /**
   * These bytes feed the disk cache key; changing the string makes earlier cached results
   * unreachable.
   */
  private static final String ID = "jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation.1";

  public InvertFilterTransformation() {
    super(new GPUImageColorInvertFilter());
  }

  @Override
  public boolean equals(Object o) {
    // There is no state to compare, so any two instances are equal.
    return o instanceof InvertFilterTransformation;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID.getBytes(Key.CHARSET));
  }

  @Override
  public int hashCode() {
    // A constant hash stays consistent with equals, which treats all instances as equal.
    return 2014901395;
  }

  @Override
  public String toString() {
    return "InvertFilterTransformation()";
  }
}
