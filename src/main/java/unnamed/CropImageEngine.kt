/*
 * Every parameter is nullable, so implementations must cope with a null context, url, view or
 * callback; loadImageBitmap delivers through LoadCallback, whose result may also be null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/** How the crop page loads the picture it crops (the photo pickers hand it in). */
interface CropImageEngine {
    fun loadImage(context: Context?, url: String?, imageView: ImageView?)

    fun loadImageBitmap(context: Context?, url: Uri?, maxWidth: Int, maxHeight: Int, call: LoadCallback<Bitmap>?)

    fun interface LoadCallback<T> {
        fun onCall(result: T?)
    }
}
