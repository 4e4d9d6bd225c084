/*
 * An image view that, when selected, strokes a black rounded-rectangle outline over its image. The
 * outline path is rebuilt on each size change, with a corner radius from the pipi_dp_8 resource.
 * Unlike QuickStartAppBar, it does not clip, so the image corners stay square and only the border
 * is rounded.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.gsonLazy

class SelectedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val clipPath = Path()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = gsonLazy(context, R.dimen.pipi_dp_4).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        // The image is drawn first so that the border sits on top of it; the path is empty before
        // the first onSizeChanged, so nothing is stroked then.
        super.onDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Cleared each time so that the outline matches only the current size.
        clipPath.reset()
        val rectF = RectF(0f, 0f, w * 1f, h * 1f)
        clipPath.addRoundRect(
            rectF,
            gsonLazy(context, R.dimen.pipi_dp_8).toFloat(),
            gsonLazy(context, R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }

    /**
     * Views that are found stay cached until clearViewCache; null results are not stored.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
