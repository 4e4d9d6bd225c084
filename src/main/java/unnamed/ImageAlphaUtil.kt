/*
 * Turns an opacity given in percent into Android's 0-255 alpha and sets it on an ImageView's image
 * or on any other view's background. setAlpha, setImageAlpha and updateAlpha are other names for
 * applyAlpha.
 */
package unnamed

import android.view.View
import android.widget.ImageView

/**
 * Applies a widget's background opacity, given in percent (0-100) as the alpha settings store it.
 */
object ImageAlphaUtil {

    @JvmStatic
    fun applyAlpha(view: View?, alpha: Int) {
        view ?: return
        // Clamping first keeps the result within 0..255; e.g. 50 gives 50*255/100 = 127 after
        // integer division, and 150 is treated as 100 and gives 255.
        val value = alpha.coerceIn(0, 100) * 255 / 100
        if (view is ImageView) {
            view.imageAlpha = value
        } else {
            // mutate() gives this background its own drawable state, so other views sharing the
            // same drawable keep their alpha; a view with no background is left as it is.
            view.background?.mutate()?.alpha = value
        }
    }

    @JvmStatic
    fun setAlpha(view: View?, alpha: Int) = applyAlpha(view, alpha)

    @JvmStatic
    fun setImageAlpha(view: View?, alpha: Int) = applyAlpha(view, alpha)

    @JvmStatic
    fun updateAlpha(view: View?, alpha: Int) = applyAlpha(view, alpha)

    /** Shows [resId] in [view], keeping the opacity already set on it. */
    @JvmStatic
    fun setResource(view: ImageView?, resId: Int) {
        view ?: return
        val alpha = view.imageAlpha
        view.setImageResource(resId)
        view.imageAlpha = alpha
    }
}
