/*
 * An item decoration for a horizontal list that centres the first and last items on screen through
 * their outer margins and puts a 20dp gap elsewhere. Each end's margin is computed once, lazily,
 * from that end's config category.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder
import unnamed.WidgetConfig2

class WidgetDetailListHorizontalDecoration(
    var context: Context, startPo: WidgetConfig2, endPo:
    WidgetConfig2
) :
    RecyclerView.ItemDecoration() {
    private val spacing = ConvertUtils.dp2px(20f)
    /**
     * Because of lazy, the screen width is read on first use and kept afterwards.
     */
    private val startDis by lazy {
        offsetFor(startPo)
    }
    private val endDis by lazy {
        offsetFor(endPo)
    }

    // 让首尾的条目在屏幕中居中
    private fun offsetFor(config: WidgetConfig2): Int {
        // The result is half the screen width minus half the item width. For example, a 1080px
        // screen and an 800px item give 540 - 400 = 140px. The two listed categories use the 305dp
        // width, and every other category uses 140dp.
        val screenCenter: Int
        val widgetCenter: Int
        when (config.category) {
            StringDecoder.decode(""),StringDecoder.decode(""),-> {
                screenCenter = ScreenUtils.getScreenWidth() / 2
                widgetCenter = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
            }
            else -> {
                screenCenter = ScreenUtils.getScreenWidth() / 2
                widgetCenter = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
            }
        }
        return (screenCenter - widgetCenter)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state:
    RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val itemCount = parent.adapter!!.itemCount
        // With a single item, position 0 takes this branch, so its trailing margin is spacing, not
        // endDis.
        if (position == 0) {
            layoutParams.setMargins(startDis, 0, spacing, 0)
        } else if (position == itemCount - 1) {
            layoutParams.setMargins(spacing, 0, endDis, 0)
        } else {
            layoutParams.setMargins(
                spacing, 0, spacing, 0
            )
        }
        view.layoutParams = layoutParams
        // Spacing comes only from the margins; outRect is left to the base implementation.
        super.getItemOffsets(outRect, view, parent, state)
    }
}
