/*
 * Draws an unselected cell as a circle at the cell's radius, using one shared, lazily built
 * anti-aliased paint. The NORMAL code gives a 4dp stroked ring and the RESET code a filled disc.
 * Each helper sets the style, and the stroke helper also sets the width, before drawing, because
 * the shared paint keeps whatever the previous call left.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellStyle
import unnamed.LockCell
import unnamed.LockViewDrawer
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(
        val model : CellStyle
) : LockViewDrawer {
    /**
     * Round joins and caps, dithering and anti-aliasing are set once here; the drawing methods
     * change only style, width and colour.
     */
    @get:JvmName("lazyPaint") private val paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    init {
        getPaint().style = Paint.Style.FILL
    }

    private fun getPaint(): Paint = paint

    private fun drawFilledCell(canvas: Canvas, n: LockCell, mode: LockViewMode) {
        // Style is set again here because drawStrokedCell may have left the shared paint in
        // STROKE.
        getPaint().style = Paint.Style.FILL
        getPaint().color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(n.centerX, n.centerY, n.radius,  getPaint())
    }

    private fun drawStrokedCell(canvas: Canvas, n: LockCell, mode: LockViewMode) {
        getPaint().style = Paint.Style.STROKE
        // dp2px converts 4dp to device pixels, for example 12 px at a density of 3.
        getPaint().strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        getPaint().color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(n.centerX, n.centerY, n.radius,  getPaint())
    }

    override fun drawNormalCell(canvas: Canvas, n: LockCell, mode: LockViewMode,code:Int) {
        val save = canvas.save()
        // Any other code draws nothing. mode is passed to the helpers, but neither reads it.
        when(code){
            TextLockStyle.NORMAL.code -> {
                drawStrokedCell(canvas, n, mode)
            }
            TextLockStyle.RESET.code -> {
                drawFilledCell(canvas, n, mode)
            }
        }
        canvas.restoreToCount(save)
    }
}
