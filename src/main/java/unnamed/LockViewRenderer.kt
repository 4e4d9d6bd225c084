/*
 * Renders lock cells on a canvas, with one drawing entry point.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewRenderer {
    fun drawHitCell(canvas: Canvas, n: LockCell, isSelected: Boolean, mode: LockViewMode, code: Int)

    /**
     * Delegates to drawHitCell, passing noFinger as isSelected and color as code.
     */
    fun draw(canvas: Canvas, cell: LockCell, noFinger: Boolean, mode: LockViewMode, color: Int) =
        drawHitCell(canvas, cell, noFinger, mode, color)
}
