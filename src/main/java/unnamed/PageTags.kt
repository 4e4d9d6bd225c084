/*
 * A lazily created single instance serves PictureSelector as its ImageEngine. The private
 * constructor leaves getInstance as the only way to get it, and each thumbnail load passes the url
 * to ImageLoader2 to draw into the given view.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine

/** 相册选图的缩略图加载: 交给 Glide */
class PageTags private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        ImageLoader2.with(context).load(url).into(imageView)
    }

    companion object {
        private val sharedInstance by lazy { PageTags() }

        @JvmStatic
        fun getInstance(): PageTags = sharedInstance
    }
}
