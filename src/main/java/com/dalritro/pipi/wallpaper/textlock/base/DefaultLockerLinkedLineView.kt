/*
 * Draws the line joining the selected cells, in selection order, as a single stroked path,
 * optionally extended to a free end point. The path takes one of two decoded colours, chosen by
 * isCorrect. brightIndexes holds positions in cells: the first valid index starts the path, and
 * each later one adds a segment.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CellStyle
import unnamed.LinkedLineDrawer
import unnamed.LockCell
import unnamed.StringDecoder

open class DefaultLockerLinkedLineView(
        val model : CellStyle
) : LinkedLineDrawer {
    companion object {
        private val tag = StringDecoder.decode("")
    }

    @get:JvmName("lazyPaint") private val paint by lazy {
        Paint()
    }

    init {
        getPaint().style = Paint.Style.STROKE
    }

    private fun getPaint(): Paint {
        return paint
    }

    @ColorInt
    private fun getLineColor(isCorrect: Boolean): Int =
        Color.parseColor(StringDecoder.decode(if (isCorrect) "" else ""))


    override fun drawLinkedLine(
        canvas: Canvas,
        brightIndexes: List<Int>,
        cells: List<LockCell>,
        endX: Float,
        endY: Float,
        isCorrect: Boolean,
        mode: LockViewMode,code:Int) {
        // When either list is empty, nothing is drawn and the canvas is not saved.
        if (brightIndexes.isEmpty() || cells.isEmpty()) {
            return
        }

        val save = canvas.save()
        // This stays true until the first valid cell has started the path with moveTo.
        var enabled = true
        val path = Path()
        for (i in brightIndexes) {
            // Out-of-range indexes are skipped rather than failing, and they never become the
            // start point.
            if (i < 0 || i > cells.size - 1) {
                continue
            }
            val cell = cells[i]
            if (enabled) {
                path.moveTo(cell.centerX, cell.centerY)
                enabled = false
            } else {
                path.lineTo(cell.centerX, cell.centerY)
            }
        }

        // Extend the line to the current touch point while the pattern is incomplete
        if ((endX != 0f || endY != 0f) && brightIndexes.size < 9) {
            // An end point of exactly (0, 0) counts as none. For example, with 3 indexes and an
            // end point of (120, 40), the path gains a segment to (120, 40); with 9 indexes it
            // does not.
            path.lineTo(endX, endY)
        }
        // Style is STROKE from init, and the stroke width is never set in this class.
        getPaint().color = getLineColor(isCorrect)
        canvas.drawPath(path, getPaint())

        canvas.restoreToCount(save)
    }
}
