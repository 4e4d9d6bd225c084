/*
 * A vertical strip of 27 entries, A to Z and then #, drawn in cells of equal height. The y
 * position of a touch is divided by the cell height to pick an entry. The listener hears an entry
 * only when the finger moves onto a different one. Lifting or cancelling the touch resets that
 * memory, so the same letter can fire again on the next press.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * 竖排的字母索引（A–Z 与 #）：按下或滑过某个字母时回调该字母，列表据此滚到对应拼音首字母。
 */
class FastIndexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private var listener: ((String) -> Unit)? = null
    /**
     * -1 means no letter has fired yet in the current gesture.
     */
    private var lastIndex = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /** 触摸点所在的字母序号 */
    private fun letterIndexAt(y: Float): Int {
        if (height <= 0) return -1
        // Example: a height of 540 gives 20 px cells, so y 45 picks index 2, which is C; a y above
        // or below the view is clamped to index 0 or 26.
        return (y / (height.toFloat() / letters.size)).toInt().coerceIn(0, letters.size - 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / letters.size
        // Each letter is centred in its cell: subtracting half of ascent plus descent moves the
        // baseline so the glyph sits on the cell's middle line.
        letters.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val index = letterIndexAt(event.y)
                if (index >= 0 && index != lastIndex) {
                    lastIndex = index
                    listener?.invoke(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastIndex = -1
        }
        // Always claims the event, so the move, up and cancel events of the gesture keep arriving.
        return true
    }
}
