/*
 * Rescales every visible child after each layout pass and each horizontal scroll, by how far the
 * child's centre lies from the list's centre.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * 画廊式布局：横向列表中越靠近中间的条目越大，两侧的按距离缩小。
 */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    // 最小缩放比例
    private val minScale = 0.8f

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Children hold their final positions only once layout has completed.
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val center = width / 2f
        // Width is 0 before the first measure, which would divide by zero below.
        if (center <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val fraction = min(1f, abs(center - childCenter) / center)
            // Scale falls linearly from 1 at the centre to minScale at half the width away or
            // more: width 1000 and child centre 250 give fraction 0.5 and scale 0.9.
            val scale = 1f - (1f - minScale) * fraction
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
