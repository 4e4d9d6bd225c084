/*
 * Sizes and positions a content view from one header view found by id, and keeps the two moving
 * together. setHeaderId and setContentOffset have to be called before layout: with id 0 no
 * dependency is declared, and with offset 0 the content takes the parent's full height. On every
 * header change, the header's translationY is copied to the content.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps the content under the header that HeaderBehavior moves: the content starts at the
 * header's bottom, follows its translation, and is as tall as the parent less [contentOffset]
 * (the part of the header that stays when it is collapsed).
 */
class ContentBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private var headerId = 0
    private var contentOffset = 0

    fun setHeaderId(headId: Int) {
        headerId = headId
    }

    fun setContentOffset(offset: Int) {
        contentOffset = offset
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        headerId != 0 && dependency.id == headerId

    override fun onMeasureChild(
        parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - contentOffset
        // Example: a 1920-pixel parent and a 240 offset give an exact height of 1680, while a
        // height of zero or less returns false so CoordinatorLayout measures the child itself.
        if (height <= 0) return false
        parent.onMeasureChild(
            child, parentWidthMeasureSpec, widthUsed,
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), 0
        )
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // Without the header, false lets CoordinatorLayout place the child its default way.
        val header = parent.findViewById<View>(headerId) ?: return false
        child.layout(0, header.bottom, child.measuredWidth, header.bottom + child.measuredHeight)
        child.translationY = header.translationY
        return true
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.translationY = dependency.translationY
        return true
    }
}
