package unnamed;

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
public class GrayscaleTransformation extends BaseBitmapTransform {

  private static final int VERSION = 1;
  private static final String ID = 
     "jp.wasabeef.glide.transformations.GrayscaleTransformation." + VERSION;

  @Override public Bitmap transform(@NonNull Context context, @NonNull u7545u60f3u8f6cu60f3u8f6cu73a9 pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    Bitmap bitmap = pool.想玩畅玩想想玩玩畅玩(
                        toTransform.getWidth(),
                        toTransform.getHeight(),
                        toTransform.getConfig() != null
                            ? toTransform.getConfig()
                            : Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);
    ColorMatrix saturation = new ColorMatrix();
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

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID.getBytes(CharsetHolder.UTF_8));
  }
}
