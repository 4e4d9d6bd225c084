/*
 * Binds each SearchHistoryBean to a row of the history list layout by writing its name into the
 * tvTagName text view; nothing else on the row is set.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class SearchHistoryListAdapter : BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_list) {
    override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.name
    }
}
