/*
 * Binds keyword labels and opens KeywordsActivity for the tapped keyword. Rows are spaced by
 * giving even layout positions an 8dp right margin and odd positions none.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter :
    BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    /**
     * Converted from dp to pixels once, when the adapter is created, so it uses the screen density
     * at that moment.
     */
    var rightMargin = ConvertUtils.dp2px(8f)

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = item.wd

        //onClick
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, item)
        }
        val index = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Both branches set all four margins, because layout params stay on a recycled view.
            // For example, position 4 gets rightMargin and position 5 gets zero.
            if (index % 2 == 0) {
                layoutParams.setMargins(0, 0, rightMargin, 0)
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }
    }

}
