/*
 * Subclasses need only implement onResourceReady, because the load-cleared callback gets an empty
 * body here.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget

/** 图片加载目标：Glide 的 CustomTarget，子类在 onResourceReady 中取得图片 */
abstract class ResourceTargetBase<T : Any> : CustomTarget<T>() {
    override fun onLoadCleared(placeholder: Drawable?) {}
}
