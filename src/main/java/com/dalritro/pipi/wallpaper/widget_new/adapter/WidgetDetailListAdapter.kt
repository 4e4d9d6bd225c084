/*
 * Shows one preview card per EditProvider, with each card's layout picked from its widget code
 * through the view type. On each bind, the card's side margins are set first: the first and last
 * cards get a margin that centers them on screen, and inner cards get a fixed gap. Then the item
 * builds its view into the WidgetScaleLayout container, and the adapter attaches that view. The
 * item refreshes whenever the container's window visibility changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.EditProvider
import unnamed.StringDecoder

class WidgetDetailListAdapter :
    BaseQuickAdapter<EditProvider, BaseViewHolder>(0) {

    // The view type is the layout id, so the holder is inflated from it
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: EditProvider) {
        // 设置CardView的margin，让第一个和最后一个有内容margin，其余只有间隔margin
        val cardView = holder.itemView.findViewById<CardView>(R.id.cdRootView)
        // Margins depend on layoutPosition, so they are set again on every bind as a holder moves
        // between positions.
        setCardMargins(holder, cardView, item)

        val container = holder.itemView.findViewById<WidgetScaleLayout>(dev.utils.R.id.container)
        // The item builds its views into the container first, then loads its data, and only after
        // that hands back the content view.
        item.initView(context, container)
        item.initData(context)
        val viewRoot = item.getContentView()
        container.setCategory(item.getWidgetInfo().code)
        container.removeAllViews()
        // A content view still attached to an earlier parent would make addView throw, so that
        // parent is emptied first.
        if (viewRoot.parent is ViewGroup) {
            (viewRoot.parent as ViewGroup).removeAllViews()
        }
        container.addView(viewRoot)
        // This listener is replaced on every bind, so a recycled holder refreshes the item it now
        // shows, not the one it showed before.
        container.onWindowVisibilityChangedListener = object : WidgetScaleLayout.WindowVisibilityListener{
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.refresh()
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        val widgetCode = data[position].getWidgetInfo().code
        // Any code that matches neither decoded value falls back to the default layout.
        return if (widgetCode == StringDecoder.decode("")) {
            R.layout.item_widget_detail_list_42
        } else if (widgetCode == StringDecoder.decode("")) {
            R.layout.item_widget_detail_list_44
        } else {
            // 默认
            R.layout.item_widget_detail_list_22
        }
    }
    
    /**
     * 设置CardView的margin
     * 第一个和最后一个item有内容margin，其余只有间隔margin
     */
    private fun setCardMargins(holder: BaseViewHolder, cardView: CardView, item: EditProvider) {
        val layoutParams = cardView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // With a single item, position 0 matches the first branch before the last-item branch, so
        // only its left side gets the centering margin.
        val position = holder.layoutPosition
        when (position) {
            0 -> {
                // 第一个：左边有内容margin，右边有分割margin
                layoutParams.setMargins(getCardWidth(item), 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
            }
            data.size - 1 -> {
                // 最后一个：左边有分割margin，右边有内容margin
                layoutParams.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, getCardWidth(item), 0)
            }
            else -> {
                // 中间item：左右都有分割margin
                layoutParams.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
            }
        }
        cardView.layoutParams = layoutParams
    }

    // Side margin that centers the card on the screen
    private fun getCardWidth(item: EditProvider):Int{
        val code = item.getWidgetInfo().code
        if (code == StringDecoder.decode("")) {
            // Example: a 1080 px wide screen and a dimension of 822 px give (1080 - 822) / 2 = 129
            // px, and the integer division rounds down.
            return (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
        } else if (code == StringDecoder.decode("")) {
            return (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
        } else {
            return (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
        }
    }
}
