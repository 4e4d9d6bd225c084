/*
 * Inflates a fixed child layout and clips everything it draws to a rounded rectangle. It draws a
 * black outline along the same path when the view is selected. The radius comes from the first
 * CornerLayout styleable attribute or from setRadius. The path is rebuilt from the measured size
 * in onSizeChanged and in setRadius.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.dimenPx

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var radius = 0

    private val clipPath = Path()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // 这里可以设置描边的宽度。
        strokeWidth = context.dimenPx(R.dimen.pipi_dp_4).toFloat()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip stays active for the border as well, so only the inner half of the stroke,
        // which is centered on the path, is visible.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(
                0f,
                0f,
                (measuredWidth * 1.0).toFloat(),
                (measuredHeight * 1.0).toFloat()
            ),
            radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CornerLayout)
            // Index 0 is the first attribute in R.styleable.CornerLayout. Without attrs or that
            // attribute the radius stays 0, which gives square corners.
            radius = typedArray.getDimensionPixelOffset(0, 0)
            typedArray.recycle()
        }
    }

    fun setRadius(radius: Int) {
        this.radius = radius
        clipPath.reset()
        // Uses the current measured size. When called before layout, it builds a zero-size path
        // that onSizeChanged later replaces.
        clipPath.addRoundRect(
            RectF(
                0f,
                0f,
                (measuredWidth * 1.0).toFloat(),
                (measuredHeight * 1.0).toFloat()
            ),
            this.radius.toFloat(),
            this.radius.toFloat(),
            Path.Direction.CW
        )
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun <T : View> findViewCached(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
