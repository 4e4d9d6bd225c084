/*
 * Binds each widget entry to a list cell. A null thumbnail url, name or label is shown as empty
 * text.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ImageLoader2

/** The widgets of one catalogue tab: cover, name and the entry's label. */
class WidgetCategoryListAdapter :
    BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        ImageLoader2.with(context).load(item.widgetThumbUrl ?: "").into(holder.getView<ImageView>(R.id.imgCover))
        holder.getView<TextView>(R.id.tvName).text = item.widgetName ?: ""
        holder.getView<TextView>(R.id.tvLabel).apply {
            text = item.label ?: ""
            // The label view is hidden when the label is null or empty, so cells without one leave
            // no blank badge.
            visibility = if (item.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
