/*
 * Resizes a ConstraintLayout and all of its children by scaleFactor, relative to the first size
 * the layout received. onSizeChanged records the first nonzero width and height. Setting
 * scaleFactor requests a layout, and onMeasure then forces an exact size of that original size
 * times the factor. Before measuring, it rescales each child's fixed size, margins,
 * match-constraint limits and TextView text size by the ratio of the new factor to the previous
 * one. lastScaleFactor records the factor the children currently reflect, so repeated measure
 * passes at the same factor leave them unchanged. Until a size is recorded, measuring uses the
 * parent's specs.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.AppLogger
import unnamed.StringDecoder

/**
 * 可缩放的 ConstraintLayout，用于二维码预览容器
 * 支持通过 scaleFactor 属性动态调整子 View 的尺寸和间距
 */
class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val logTag = StringDecoder.decode("")

    // 原始尺寸
    private var originalWidth = 0
    /**
     * Zero means not yet recorded; once set, both stay fixed, so every scale is taken against the
     * first laid-out size.
     */
    private var originalHeight = 0

    /**
     * 布局缩放因子，1.0 为原始尺寸，大于 1.0 放大，小于 1.0 缩小
     */
    var scaleFactor = 1f
        set(value) {
            field = value
            // Only requests a layout; the children are rescaled in the next onMeasure pass.
            requestLayout()
        }

    /**
     * The factor the children's params currently match; it is public, so writing it from outside
     * changes the ratio used by the next rescale.
     */
    var lastScaleFactor = 1f

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 记录原始尺寸（首次绘制时）
        if (originalWidth == 0 || originalHeight == 0) {
            // Only the first size is kept; later size changes, including those caused by scaling,
            // leave it alone.
            originalWidth = w
            originalHeight = h
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 确保原始尺寸已记录
        if (originalWidth > 0 && originalHeight > 0) {
            // 按缩放因子计算测量尺寸
            val scaledWidth = (originalWidth * scaleFactor).toInt()
            // For example, an original of 400x600 at factor 1.5 gives 600x900; toInt drops any
            // fraction.
            val scaledHeight = (originalHeight * scaleFactor).toInt()

            // EXACTLY replaces the specs passed in, so the parent's limits do not bound the scaled
            // size.
            val newWidthSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY)
            val newHeightSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY)

            // 先缩放所有子 View
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                scaleChildView(child)
            }

            // Set after the loop so that every child uses the same ratio; later passes at this
            // factor skip rescaling.
            lastScaleFactor = scaleFactor

            // 测量自身和子 View
            super.onMeasure(newWidthSpec, newHeightSpec)

        } else {
            // Before the first size is known, measure as a plain ConstraintLayout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun scaleChildView(child: View) {
        // 若已经调用过scaleChildView
        if (lastScaleFactor == scaleFactor) {
            return
        }
        // 子 View 当前为 lastScaleFactor 下的尺寸，按两者之比缩放
        val ratio = scaleFactor / lastScaleFactor
        val layoutParams = child.layoutParams
        // Every child must carry ConstraintLayout params, or this cast throws.
        val linearParams = layoutParams as ConstraintLayout.LayoutParams
        val width = linearParams.width
        // Only positive pixel sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and 0
        // means match-constraint, so those keep their meaning.
        if (width > 0) {
            linearParams.width = (width * ratio).toInt()
        }
        val height = linearParams.height
        if (height > 0) {
            linearParams.height = (height * ratio).toInt()
        }
        linearParams.leftMargin = (linearParams.leftMargin * ratio).toInt()
        linearParams.topMargin = (linearParams.topMargin * ratio).toInt()
        linearParams.rightMargin = (linearParams.rightMargin * ratio).toInt()
        linearParams.bottomMargin = (linearParams.bottomMargin * ratio).toInt()
        // Match-constraint limits scale too, so constrained children keep their bounds in
        // proportion to the layout.
        linearParams.matchConstraintMaxWidth =
            (linearParams.matchConstraintMaxWidth * ratio).toInt()
        linearParams.matchConstraintMaxHeight =
            (linearParams.matchConstraintMaxHeight * ratio).toInt()
        linearParams.matchConstraintMinWidth =
            (linearParams.matchConstraintMinWidth * ratio).toInt()
        linearParams.matchConstraintMinHeight =
            (linearParams.matchConstraintMinHeight * ratio).toInt()
        // Reassigning the params makes the changed values take effect in the coming layout.
        child.layoutParams = linearParams
        if (child is TextView) {
            val text = child.text
            AppLogger.log(
                logTag,
                StringDecoder.decode(
                    ""
                ) + text + StringDecoder.decode(
                    ""
                ) + linearParams.width + StringDecoder.decode(
                    ""
                ) + linearParams.height
            )
            // Text size is read and set in pixels, so it follows the same ratio as the bounds; for
            // example, 30px at ratio 0.5 becomes 15px.
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.textSize * ratio)
        }
    }

}
