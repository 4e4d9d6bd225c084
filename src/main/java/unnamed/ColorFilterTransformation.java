/*
 * Glide bitmap transformation that tints an image with one color while keeping its shape.
 * transform draws the source into a same-sized pooled bitmap through a SRC_ATOP color filter, so
 * each pixel takes the tint but keeps its own alpha. equals, hashCode and updateDiskCacheKey all
 * depend only on color, so Glide treats two instances with the same color as the same cached
 * result.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Color Filter Transformation.
 */
public class ColorFilterTransformation extends BitmapTransformation {
  private static final String ID = "jp.wasabeef.glide.transformations.ColorFilterTransformation.1";
  private static final int VERSION = 1;

  private int color;

  public ColorFilterTransformation(int color) {
    this.color = color;
  }

  @Override public boolean equals(Object o) {
    return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
  }

  @Override public int hashCode() {
    // Offsets color by a fixed constant: for color 1 this gives 705373712 + 10 = 705373722, and
    // large colors wrap in int arithmetic.
    return 705373712 + color * 10;
  }

  @Override public String toString() {
    return "ColorFilterTransformation(color=" + color + ")";
  }

  @Override
  public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // The output keeps the source size, ignoring outWidth and outHeight; sources with no config
    // get ARGB_8888.
    Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(),
        toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // For an opaque blue tint, a half-transparent source pixel comes out blue at half alpha, and
    // fully transparent pixels stay transparent.
    paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    canvas.drawBitmap(toTransform, 0, 0, paint);

    return bitmap;
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The disk key has to differ whenever the output would, so the color is appended to ID.
    messageDigest.update((ID + color).getBytes(Key.CHARSET));
  }
}
