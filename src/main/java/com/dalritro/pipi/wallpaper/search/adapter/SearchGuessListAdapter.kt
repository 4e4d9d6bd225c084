/*
 * Binds each guess item to a list row, showing its name and a one-based rank number. Only the
 * first three rows get a rank colour. The name's colour depends on whether the item's type equals
 * 2.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.StringDecoder

class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {
    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName
        // layoutPosition is zero-based, so the first row shows "1" and the tenth shows "10".
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text = (holder.layoutPosition + 1).toString()
        setRankTextColor(holder.itemView.findViewById(R.id.imgRankNum), holder.layoutPosition)
        // Type 2 selects one decoded colour string, and every other type selects the other one.
        holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(if (item.type == 2){ Color.parseColor(StringDecoder.decode("")) } else{ Color.parseColor(StringDecoder.decode("")) })
    }

    // The first three ranks get a highlighted colour
    private fun setRankTextColor(textView: TextView, position: Int) {
        // Positions 3 and above match no branch, so this call leaves their rank text colour
        // unchanged.
        when (position) {
            0, 1, 2 -> {
                textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

    }
}
