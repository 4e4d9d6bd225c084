// Stand-in for BRV (com.drake.brv), which no registry serves: spacing between list items, along rows
// (HORIZONTAL: below each item) or columns (VERTICAL: after each item but the last of a row).
package com.drake.brv

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration : RecyclerView.ItemDecoration() {
    var orientation: DividerOrientation = DividerOrientation.HORIZONTAL
    private var size = 1

    fun setDivider(width: Int) {
        size = width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        when (orientation) {
            // Here every item gets the gap below it, including the last one; BRV by default leaves
            // no divider after the last item.
            DividerOrientation.HORIZONTAL -> outRect.bottom = size
            DividerOrientation.VERTICAL -> if (position % spanCount != spanCount - 1) outRect.right = size
            DividerOrientation.GRID -> {
                outRect.bottom = size
                if (position % spanCount != spanCount - 1) outRect.right = size
            }
        }
    }
}
