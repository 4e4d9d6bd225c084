/*
 * A Glide bitmap transformation that rounds corners with TransformationUtils.roundedCorners and
 * ignores the requested output size.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds a bitmap's corners by the given radius in pixels. */
class RoundedTransform(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the disk cache key, so one image rounded by 8 and by 12 is cached
        // as two entries.
        messageDigest.update("RoundedTransform$radius".toByteArray())
    }

    /**
     * Equality and the hash depend only on the radius, matching the cache key, so two instances
     * with one radius count as one transformation.
     */
    override fun equals(other: Any?): Boolean = other is RoundedTransform && other.radius == radius

    override fun hashCode(): Int = 31 * javaClass.name.hashCode() + radius
}
