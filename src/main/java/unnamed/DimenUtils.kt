package unnamed

import android.content.Context

/** Converts density-independent pixels to pixels for the given context's screen. */
object DimenUtils {
    fun dp2px(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density

    fun dp(dp: Int, context: Context): Int = (dp2px(dp, context) + 0.5f).toInt()

    fun dpToPx(dp: Int, context: Context): Int = dp(dp, context)
}
