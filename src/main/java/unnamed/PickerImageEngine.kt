package unnamed

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine

/** The gallery's thumbnails, loaded through the app's image loader. */
class PickerImageEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader2.with(context).load(url).into(imageView)
    }

    companion object {
        fun create(): PickerImageEngine = PickerImageEngine()
    }
}
