/*
 * Glide bitmap transformation that redraws an image in grayscale by painting it, through a
 * zero-saturation color matrix, onto a pooled bitmap of the same size. Equality, hash code and
 * disk cache key are constant, so Glide treats every instance as the same transformation and can
 * reuse its cached results.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A bitmap transformation which converts the color of an image into greyscale.
 */
public class GrayscaleTransformation extends BitmapTransformation {

  private static final int VERSION = 1;
  private static final String ID = 
     "jp.wasabeef.glide.transformations.GrayscaleTransformation." + VERSION;

  @Override public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // The output keeps the source's size, not outWidth/outHeight, and a null source config falls
    // back to ARGB_8888.
    Bitmap bitmap = pool.get(
                        toTransform.getWidth(),
                        toTransform.getHeight(),
                        toTransform.getConfig() != null
                            ? toTransform.getConfig()
                            : Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);
    ColorMatrix saturation = new ColorMatrix();
    // A saturation of 0 maps each pixel's color to its luminance and leaves alpha unchanged.
    saturation.setSaturation(0f);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(saturation));
    canvas.drawBitmap(toTransform, 0, 0, paint);

    return bitmap;
  }

  @Override public boolean equals(Object o) {
    return o instanceof GrayscaleTransformation;
  }

  @Override public int hashCode() {
    return -1580689316;
  }

  @Override public String toString() {
    return "GrayscaleTransformation()";
  }

  /**
   * The ID string includes VERSION, so changing VERSION changes this key and no longer matches
   * results already cached on disk.
   */
  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID.getBytes(Key.CHARSET));
  }
}
