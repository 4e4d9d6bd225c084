/*
 * Glide transformation that applies GPUImage's sketch filter through the GPU filter base class.
 * All instances are interchangeable, so equality, the hash code and the disk cache key depend only
 * on the class and a version constant.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class SketchFilterTransformation extends GpuFilterTransformation {

  /**
   * Changing this value changes ID3 and therefore the disk cache key, so results cached under the
   * old key are not reused.
   */
  private static final int  VERSION3 = 1;
  private static final String ID3 = "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation." + VERSION3;

  public SketchFilterTransformation() {
    super(new GPUImageSketchFilter());
  }

  @Override public boolean equals(Object o) {
    return o instanceof SketchFilterTransformation;
  }

  @Override public int hashCode() {
    // A fixed hash code, which stays consistent with equals treating every instance as equal.
    return -1790215191;
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID3.getBytes(Key.CHARSET));
  }

  @Override public String toString() {
    return "SketchFilterTransformation()";
  }
}
