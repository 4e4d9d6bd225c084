/*
 * Draws a lock cell's text centred on the cell with one lazily created paint, whose colour is
 * switched on each call by the style code. drawCellText saves the canvas first and restores to
 * that save count at the end. The paint is shared across calls, so a colour set for one code
 * carries into later calls whose code matches neither case.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellStyle
import unnamed.CellTextDrawer
import unnamed.LockCell
import unnamed.StringDecoder

open class DefaultLockerCellTextView(
        val model : CellStyle
) : CellTextDrawer {
    /**
     * The paint is built on first access with a text size of 18sp converted to pixels. The init
     * block reads it, so in practice it is created during construction.
     */
    @get:JvmName("lazyPaint") private val paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    init {
        getPaint().style = Paint.Style.FILL
    }

    private fun getPaint(): Paint {
        return paint
    }

    override fun drawCellText(canvas: Canvas, n: LockCell,isSelected:Boolean, mode: LockViewMode,code:Int) {
        val save = canvas.save()
        // Codes other than NORMAL and RESET leave the paint with whatever colour the previous call
        // set.
        when(code){
            TextLockStyle.NORMAL.code -> {
                getPaint().color = Color.parseColor(StringDecoder.decode(""))
            }
            TextLockStyle.RESET.code -> {
                getPaint().color = Color.parseColor(StringDecoder.decode(""))
            }
        }
        val text = n.text
        // Empty or null text draws nothing, but the canvas is still restored.
        if (!TextUtils.isEmpty(text)) {
            val length = getPaint().measureText(text)
            Log.i(StringDecoder.decode(""),StringDecoder.decode("")+getPaint().fontMetrics.descent +StringDecoder.decode("")+
                    getPaint().fontMetrics.ascent)
            // Baseline that centres the text vertically on the cell
            val baseY = n.centerY + (getPaint().fontMetrics.descent - getPaint().fontMetrics.ascent) / 2 - getPaint().fontMetrics.bottom
            Log.i(StringDecoder.decode(""),StringDecoder.decode("") + baseY)
            // The text starts half its measured width left of the centre. For example, a width of
            // 40 px with centerX 100 gives baseX 60. The baseline above adds half the
            // descent-minus-ascent height to centerY, then subtracts fontMetrics.bottom.
            val baseX = n.centerX - length / 2
            canvas.drawText(n.text,baseX, baseY, getPaint())
        }

        canvas.restoreToCount(save)
    }
}
