/*
 * Binds VIP product rows for a list whose selection state, selectedIndex, comes from
 * BaseVipProductAdapter. convert binds only items of type 0; items of any other type get no
 * binding here. A bound row shows its name, price and an optional per-day discount text, and its
 * backgrounds switch between the selected and unselected drawables.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 会员商品列表适配器
 */
class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    private fun bindItem(holder: BaseViewHolder, item: VipProductBean) {
        val view = holder.itemView
        // layoutPosition is compared with selectedIndex to decide whether this row is the selected
        // one.
        val position = holder.layoutPosition
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        // The discount text is hidden when showDayAmountStr is null or empty.
        holder.itemView.findViewById<TextView>(R.id.tvDiscountDes).visibility = if (!TextUtils.isEmpty(item.showDayAmountStr)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvDiscountDes).text = item.showDayAmountStr.toString()
        // The tag is hidden first so a recycled holder does not keep it. It reappears only when
        // the selected row is at position 0: selectedIndex 0 tags the first row, while
        // selectedIndex 2 highlights row 2 with no tag.
        view.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        if (selectedIndex == position) {
            //选中
            if (selectedIndex == 0)
                view.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            view.findViewById<TextView>(R.id.tvDiscountDes).setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
        } else {
            //未选中
            view.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            view.findViewById<TextView>(R.id.tvDiscountDes).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }
    }

    /**
     * Rows whose type is not 0 match no branch, so none of their views are set.
     */
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        when (item.type) {
            0 -> {
                bindItem(holder, item)
            }
        }
    }
}
