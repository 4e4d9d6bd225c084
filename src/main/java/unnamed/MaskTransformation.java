/*
 * Glide bitmap transformation that cuts an image to the shape of a drawable resource. transform
 * draws the mask into a pooled ARGB_8888 bitmap the size of the source, then paints the source
 * over it with SRC_IN so only pixels covered by the mask remain. equals, hashCode and
 * updateDiskCacheKey all depend on maskId alone, so Glide treats two instances with the same mask
 * as the same transformation when caching.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class MaskTransformation extends BitmapTransformation {
    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.MaskTransformation." + VERSION;

    /**
     * Static, so one Paint is shared by every instance; it carries only the transfer mode.
     */
    private static Paint maskingPaint = new Paint();

    static {
        // SRC_IN keeps source pixels only where the already drawn mask has alpha, scaled by that
        // alpha.
        maskingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    private int maskId;

    public MaskTransformation(int resourceId) {
        maskId = resourceId;
    }

    @Override public boolean equals(Object o) {
        if (o instanceof MaskTransformation) {
            return ((MaskTransformation) o).maskId == maskId;
        }
        return false;
    }

    @Override public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
        @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Drawable mask = ContextCompat.getDrawable(context.getApplicationContext(), maskId);
        Canvas canvas = new Canvas(result);
        // The mask drawable is stretched to the full source size before the source is drawn over
        // it.
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        canvas.drawBitmap(toTransform, 0, 0, maskingPaint);

        return result;
    }

    @Override public int hashCode() {
        // Example: maskId 3 gives -1949385457 + 30 = -1949385427; equal maskIds give equal hashes,
        // matching equals.
        return -1949385457 + maskId * 10;
    }

    @Override public String toString() {
        return "MaskTransformation(maskId="
            + maskId
            + ")";
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Combining ID with maskId gives each mask its own disk cache entry, and changing VERSION
        // changes every key.
        messageDigest.update((ID + maskId).getBytes(Key.CHARSET));
    }
}
