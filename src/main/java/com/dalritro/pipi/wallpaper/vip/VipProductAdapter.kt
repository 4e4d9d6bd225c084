/*
 * Binds each VipProductBean to an item_vip_list row: it fills name and price, shows the original
 * price struck through or hides it, and styles the row as selected or not by comparing the
 * holder's layout position with selectedIndex from BaseVipProductAdapter. Only the selected row
 * can show the tag, and text colors come from StringDecoder output parsed by Color.parseColor.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringDecoder

class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        val view = holder.itemView
        // The highlight is decided from this position, so it follows the row's current place in
        // the list.
        val pos = holder.layoutPosition
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        val oriPriceText = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val oriPrice = item.originAmountDoc
        // TextUtils.isEmpty is true for null as well as empty, which keeps the !! below from
        // failing; the else branch clears the text so a recycled row keeps no old price.
        if(!TextUtils.isEmpty(oriPrice)) {
            oriPriceText.visibility = View.VISIBLE
            SpanUtils.with(oriPriceText).append(oriPrice!!).setStrikethrough().create()
        } else {
            oriPriceText.visibility = View.GONE
            oriPriceText.text = ""
        }

        // For example, with selectedIndex 2 only the row at position 2 gets the selected
        // background, plus its tag when showDoc is non-empty; every other row hides the tag.
        if (selectedIndex == pos) {
            if (!TextUtils.isEmpty(item.showDoc)) {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTag).text = item.showDoc
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
            view.findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(StringDecoder.decode("")))
            view.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
            view.findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(StringDecoder.decode("")))
            view.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }
}
