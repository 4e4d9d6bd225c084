/*
 * Glide transformation that shrinks the source image by an integer sampling factor and blurs the
 * smaller copy with FastBlur. The methods equals, hashCode and updateDiskCacheKey depend only on
 * radius and sampling, so instances with the same pair share cache entries.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class BlurTransformation2 extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";

    private static int MAX_RADIUS = 25;
    private static int DEFAULT_DOWN_SAMPLING = 1;

    private int radius;
    private int sampling;

    public BlurTransformation2() {
        this(MAX_RADIUS, DEFAULT_DOWN_SAMPLING);
    }
    
    public BlurTransformation2(int radius) {
        this(radius, DEFAULT_DOWN_SAMPLING);
    }
    
    public BlurTransformation2(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }
    
    @Override
    public Bitmap transform(@NonNull Context context,
                                    @NonNull BitmapPool pool,
                                    @NonNull Bitmap original, int outWidth, int outHeight) {
        int width = original.getWidth();
        int height = original.getHeight();
        // Integer division truncates, so sampling must be at least 1, since zero throws
        // ArithmeticException; a 1001x600 source with sampling 4 gives a 250x150 target.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling fits the full-size original into the smaller bitmap, so with
        // sampling 4 each source pixel covers 0.25 of a target pixel; FILTER_BITMAP_FLAG smooths
        // that reduction.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(original, 0, 0, paint);

        bitmap = FastBlur.blur(bitmap, radius, true);

        return bitmap;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation2) {
            BlurTransformation2 other = (BlurTransformation2) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Uses the same fields as equals; radius 25 with sampling 1 gives 737538620.
        return 737513610 + radius * 1000 + sampling * 10;
    }
    
    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
    
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius and sampling are appended as decimal text, so radius 25 with sampling 1 adds
        // "251" to the ID.
        messageDigest.update((ID + radius + sampling).getBytes(Key.CHARSET));
    }
}
