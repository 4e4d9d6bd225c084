/*
 * Declares how the line joining the lit cells is drawn to the finger's end point, with the
 * correctness, mode and code passed through; draw is another name that forwards every argument
 * unchanged.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 画划中格子之间的连线 */
interface LinkedLineDrawer {
    fun drawLinkedLine(
        canvas: Canvas, brightIndexes: List<Int>, cells: List<LockCell>, endX: Float, endY: Float,
        isCorrect: Boolean, mode: LockViewMode, code: Int
    )

    fun draw(
        canvas: Canvas, brightIndexes: List<Int>, cells: List<LockCell>, endX: Float, endY: Float,
        isCorrect: Boolean, mode: LockViewMode, code: Int
    ) = drawLinkedLine(canvas, brightIndexes, cells, endX, endY, isCorrect, mode, code)
}
