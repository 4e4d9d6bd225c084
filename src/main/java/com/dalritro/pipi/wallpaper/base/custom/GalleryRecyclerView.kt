/*
 * Draws each child scaled by its horizontal position: a child whose content sits centred is drawn
 * at full size, and children shrink towards minScale as they move to either edge. drawChild
 * computes the factor, writes it into the child's scale and pivot, then lets normal drawing run.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.StringDecoder

class GalleryRecyclerView : RecyclerView {
    // 最小缩放比例
    private val minScale = 0.5f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // 获取子View的实际显示尺寸（考虑padding）
        val childWidth = child.width - child.paddingLeft - child.paddingRight
        val childHeight = child.height - child.paddingTop - child.paddingBottom

        // 获取RecyclerView的宽度
        val recyclerWidth = width

        // 宽度不够时，直接返回默认绘制
        if (recyclerWidth <= child.width) {
            // A child at least as wide as the list skips scaling and keeps whatever scale it was
            // last given.
            return super.drawChild(canvas, child, drawingTime)
        }

        // 计算左侧偏移，是居中的
        val leftOffset = (recyclerWidth - childWidth) / 2
        var leftPosition = child.left

        Log.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + leftPosition
        )

        Math.abs(leftPosition - leftOffset)

        // 动画逻辑：
        // 1. 当子View左侧位置等于leftOffset时（完全居中），缩放为1.0f
        // 2. 当子View从两侧向中间滑动时，按比例缩放为0.5到1.0
        val scaleFactor: Float = when {
            leftPosition <= leftOffset -> {
                // 从左侧滑向中间，计算缩放
                val maxDistance = leftPosition + childWidth
                // Example with a 1000 px list and a 400 px child without padding: leftOffset is
                // 300, so a child at left 300 gets maxDistance 700 and scale 2*0.5*700/1400+0.5 =
                // 1.0, while one at left -400, fully off the left edge, gets 0.5.
                val scale = 2 * (1.0f - minScale) * maxDistance / (recyclerWidth + childWidth) + minScale
                scale
            }

            else -> {
                // 从右侧滑向中间，计算缩放
                val maxDistance = recyclerWidth - leftPosition
                // This mirrors the left branch: a child at left 1000, just past the right edge,
                // gets maxDistance 0 and so minScale.
                val scale = 2 * (1.0f - minScale) * maxDistance / (recyclerWidth + childWidth) + minScale
                scale
            }
        }

        // 设置变换中心点为视图中心
        child.pivotX = (childWidth/2).toFloat()
        child.pivotY = (childHeight /2).toFloat()

        // 应用缩放变换
        child.scaleX = scaleFactor
        child.scaleY = scaleFactor

        return super.drawChild(canvas, child, drawingTime)
    }
}
