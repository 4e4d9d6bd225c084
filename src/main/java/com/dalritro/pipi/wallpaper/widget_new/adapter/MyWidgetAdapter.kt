/*
 * Lists WidgetConfig2 entries, picking each row's layout from the entry and the adapter's
 * category. An entry with one code value gets the watch-more layout, which convert leaves unbound;
 * otherwise the category picks the middle, max or min layout. For the other rows, convert rebuilds
 * a preview inside the WidgetScaleLayout from a provider made by WidgetViewFactory, and shows or
 * hides the delete and install controls according to editMode.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.EditProvider
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetViewFactory

class MyWidgetAdapter(
    private val category: String
) : BaseQuickAdapter<WidgetConfig2, BaseViewHolder>(0) {
    var editMode = false

    override fun getDefItemViewType(position: Int): Int {
        return if (data[position].code == StringDecoder.decode("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else {
            // The checks run in order, so if both decoded values match the category, the middle
            // layout wins; a category matching neither falls back to the min layout.
            if (category == StringDecoder.decode("")) {
                R.layout.widget2_item_my_middle_adapter
            } else if (category == StringDecoder.decode("")) {
                R.layout.widget2_item_my_max_adapter
            } else {
                R.layout.widget2_item_my_min_adapter
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The view type is the layout resource id
        return super.createBaseViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetConfig2) {
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            return
        }
        holder.itemView.findViewById<TextView>(com.evnenor.mk.R.id.tvName).text = item.name
        val wsContainer = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        wsContainer.setCategory(item.category)
        wsContainer.setForceInterceptTouchEvent(true)

        val provider: EditProvider? = WidgetViewFactory.createProvider(item)
        // Children are cleared before adding because holders are recycled, and a reused row would
        // otherwise stack previews; when no provider exists, an empty View fills the container.
        wsContainer.removeAllViews()
        if (provider != null) {
            provider.initView(holder.itemView.context, wsContainer)
            provider.updateView(holder.itemView.context)
            wsContainer.addView(provider.getView())
        }else{
            wsContainer.addView(View(context))
        }

        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        if (editMode) {
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }
}
