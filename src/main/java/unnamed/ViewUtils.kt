/*
 * Helpers for views: dp to pixel conversion by screen density, Glide picture loading with a center
 * crop and rounded corners, and a switch to the main thread inside a coroutine.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** dp -> px */
fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Without this name the extension and the top-level function would both compile to a static
 * dpToPx(int, Context) and clash on the JVM.
 */
@JvmName("intDpToPx")
fun Int.dpToPx(context: Context): Int = dpToPx(this, context)

/** 加载图片, 居中裁切并切圆角 */
fun ImageView.loadImageRoundCorners(url: String?, radius: Int) {
    // The radius is clamped to at least 1, so 0 or a negative radius still loads with 1 px
    // corners.
    Glide.with(this).load(url).transform(CenterCrop(), RoundedCorners(radius.coerceAtLeast(1))).into(this)
}

/** 回到主线程执行 */
suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
