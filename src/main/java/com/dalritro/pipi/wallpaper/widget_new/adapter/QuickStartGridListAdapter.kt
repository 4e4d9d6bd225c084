/*
 * Shows a grid of quick-start app icons for one WidgetConfig2, making each cell square at the size
 * QuickStartWidgetHelper.getWidgetSize returns for the widget's type code. Each icon comes from
 * the first available source in a fixed order. When selectable is on, only the cell at
 * selectedPosition is marked. padding, cornerRadius and the selection fields are read at bind
 * time, so a change reaches rows bound after it.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2

class QuickStartGridListAdapter(var appContext: Context, var widget: WidgetConfig2) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {

    var selectable = false
    var selectedPosition = 0
    var cornerRadius = 0

    var padding = 20
    /**
     * itemSize is computed once, at construction, from the widget passed in then; assigning widget
     * later leaves it unchanged.
     */
    var itemSize = with(QuickStartWidgetHelper) { widget.getWidgetTypeCode() }

    /** 加载图片 */
    private fun loadIcon(imgIcon: ImageView, item: QuickStartAppBean) {
        // Sources are tried in order: file URL, in-memory bitmap, resource id, then the installed
        // app icon; if that last lookup returns null, no image is set on the view.
        if (!TextUtils.isEmpty(item.fileUrl)) {
            WidgetHelper2.loadImage(item.fileUrl, imgIcon)
        } else if (item.bitmap != null) {
            imgIcon.setImageBitmap(item.bitmap)
        } else if (item.resId != 0) {
            imgIcon.setImageResource(item.resId)
        } else {
            val bitmap = WidgetHelper2.loadAppIcon(context, item)
            bitmap?.let {
                imgIcon.setImageBitmap(it)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: QuickStartAppBean) {
        val size = QuickStartWidgetHelper.getWidgetSize(appContext, widget, itemSize)
        val params = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding,
            padding, padding)
        params.height = size
        params.width = size
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = params

        val imgIcon = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(imgIcon, item)
        if (selectable) {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
                .setSelected(holder.layoutPosition == selectedPosition)
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        }
        // The radius passed is five times cornerRadius, so cornerRadius 4 gives 20.
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
            .setRadius(cornerRadius * 5)
    }
}
