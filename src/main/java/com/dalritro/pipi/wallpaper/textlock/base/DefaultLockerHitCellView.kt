/*
 * Draws a cell for drawHitCell as two concentric filled circles. The outer circle uses the cell's
 * radius and the inner one a fixed 32 px radius. Each takes one of two decoded colour strings,
 * chosen by isSelected, and the canvas is saved before drawing and restored after.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CellStyle
import unnamed.DefaultCellColors
import unnamed.LockCell
import unnamed.LockViewRenderer
import unnamed.StringDecoder

open class DefaultLockerHitCellView(
        val model : CellStyle
) : LockViewRenderer {
    @get:JvmName("lazyPaint") private val paint by lazy {
        // The paint comes from DefaultCellColors.createPaint, and the init block then forces FILL
        // style.
        DefaultCellColors.createPaint()
    }

    init {
        getPaint().style = Paint.Style.FILL
    }

    private fun getPaint(): Paint {
        return paint
    }

    override fun drawHitCell(canvas: Canvas, n: LockCell, isSelected:Boolean, mode: LockViewMode,code:Int) {
        val save = canvas.save()
        getPaint().color = if (isSelected) { Color.parseColor(StringDecoder.decode(""))} else { Color.parseColor(StringDecoder.decode("")) }
        canvas.drawCircle(n.centerX, n.centerY, n.radius, getPaint())

        getPaint().color = if (isSelected) { Color.parseColor(StringDecoder.decode("")) } else { Color.parseColor(StringDecoder.decode("")) }
        // This circle is drawn second, so it sits on top of the outer one. Its 32 is a raw pixel
        // radius, not converted from dp.
        canvas.drawCircle(n.centerX, n.centerY, 32f, getPaint())
        canvas.restoreToCount(save)
    }
}
