/*
 * Center-crops images for Glide to a square whose side is the larger requested dimension. That
 * side is stored in size, and equality, hashing and the disk cache key all depend on it, so
 * results are cached separately for each side.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CropSquareTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.CropSquareTransformation." + VERSION;

    /**
     * Holds the side from the most recent transform call, so it is 0 until transform has run at
     * least once.
     */
    private int size;

    @Override public Bitmap transform(@NonNull Context context, @NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        // Example: outWidth 200 and outHeight 300 give 300, so the bitmap is scaled and
        // center-cropped to 300x300.
        int size = Math.max(outWidth, outHeight);
        this.size = size;
        return  TransformationUtils.centerCrop(bitmapPool, toTransform, size, size);
    }

    @Override public boolean equals(Object o) {
        return o instanceof CropSquareTransformation && ((CropSquareTransformation) o).size == size;
    }

    @Override public int hashCode() {
        return -789843280 + (size * 10);
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the side, for example "...CropSquareTransformation.1300" for a
        // side of 300.
        messageDigest.update((ID + size).getBytes(Key.CHARSET));
    }
}
