/*
 * Renders a view into an ARGB_8888 bitmap, laying it out first if it has no size yet.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewBitmapUtils {
    /** Draws [view] at its laid-out size (measured unbounded first when it has none yet) into a bitmap. */
    fun viewToBitmap(view: View): Bitmap {
        if (view.width <= 0 || view.height <= 0) {
            // UNSPECIFIED lets the view take whatever size it asks for, since there is no parent
            // to limit it.
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // createBitmap rejects zero sizes, so a view that still measures 0 wide yields a
        // 1-pixel-wide bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
