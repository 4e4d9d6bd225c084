/*
 * Draws clock text with an outline by painting it twice per frame. The first pass strokes the
 * glyphs in strokeColor at strokeWidth, and the second fills them in the view's own text colour on
 * top. The stroke colour and width come from the WidgetStrokeTextClock styleable attributes,
 * falling back to black and the pipi_dp_2 dimension. It keeps its own view cache in place of the
 * one it inherits.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : WidgetTextClock(context, attrs, defStyle) {
    private var strokeColor = Color.BLACK
    private var strokeWidth = 0
    init {
        // Default width for views built without attributes; the styleable lookup below uses the
        // same dimension as its fallback.
        strokeWidth = context.gsonLazy(R.dimen.pipi_dp_2)
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock)
            strokeColor = array.getColor(R.styleable.WidgetStrokeTextClock_strokeColor, Color.BLACK)
            strokeWidth = array.getDimensionPixelOffset(
                R.styleable.WidgetStrokeTextClock_strokeWidth,
                context.gsonLazy(R.dimen.pipi_dp_2),
            )
            array.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val textPaint = paint
        // Saved before the stroke pass replaces the text colour, so the fill pass can put it back.
        val textColor = currentTextColor
        textPaint.style = Paint.Style.STROKE
        textPaint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)

        // The fill pass draws over the inner half of the stroke, so only the outer part of the
        // outline shows around the glyphs.
        textPaint.style = Paint.Style.FILL
        setTextColor(textColor)
        super.onDraw(canvas)
    }

    /**
     * Used by both overrides below, so the parent's own map is never filled for this class.
     */
    private val viewCache33 = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache33.clear()
    }

    override fun findCachedView(@IdRes id: Int): View? {
        return viewCache33[id] ?: findViewById<View?>(id)?.also { viewCache33[id] = it }
    }
}
