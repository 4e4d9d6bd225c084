package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.BaseRequestOptions

/** Options for one image load (size, crop, transformation), handed to ImageLoader2 and applied by Glide. */
class ImageOptions2 : BaseRequestOptions<ImageOptions2>() {

    fun build(): ImageOptions2 = this

    companion object {
        @JvmStatic
        fun bitmapTransform(transformation: Transformation<Bitmap>): ImageOptions2 =
            ImageOptions2().transform(transformation)

        @JvmStatic
        fun of(transformation: Transformation<Bitmap>): ImageOptions2 = bitmapTransform(transformation)
    }
}
