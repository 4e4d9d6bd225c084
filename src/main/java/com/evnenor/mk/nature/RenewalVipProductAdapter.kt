/*
 * Binds VIP product rows with a selected and an unselected look chosen by comparing the row
 * position with the base adapter's selectedIndex. convert styles only items of type 0; each such
 * row gets its name and amount text, decoded text colors, bold or normal type, and a rounded
 * background rebuilt on every bind.
 */
package com.evnenor.mk.nature

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evnenor.mk.R
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.databinding.MkItemVipListNatureBinding
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.DimenUtils
import unnamed.StringDecoder

class RenewalVipProductAdapter
    : BaseVipProductAdapter(R.layout.mk_item_vip_list_nature) {
    // Sets the row's texts and derives every style value from a single check of whether this row
    // is the selected one.
    private fun updateItemStyle(bind: BaseViewHolder, item: VipProductBean) {
        // 是否选中
        val select = selectedIndex == bind.layoutPosition
        bind.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvVipListItemTime).text =
            item.showGoodsName.toString()
        bind.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvVipListItemPrice).text =
            item.showAmount.toString()
        // Binding is created on the existing item view so the same views can be restyled on each
        // rebind.
        val binding = MkItemVipListNatureBinding.bind(bind.itemView)
        // 文字颜色
        val textColor = Color.parseColor(StringDecoder.decode(if (select) "" else ""))
        val textStyle = Typeface.defaultFromStyle(if (select) Typeface.BOLD else Typeface.NORMAL)
        // 背景
        val backgroundDrawable =
            DrawableCreator.Builder()
                .setCornersRadius(
                    DimenUtils.dp2px(12, binding.clVipListItem.context)
                )
                .setSolidColor(if (select) Color.parseColor(StringDecoder.decode("")) else Color.WHITE)
                .setStrokeColor(if (select) Color.parseColor(StringDecoder.decode("")) else Color.WHITE)
                .setStrokeWidth(DimenUtils.dp2px(2, binding.clVipListItem.context))
                .build()

        // The time, price and unit-price labels share one color and typeface so a selected row
        // changes as a whole.
        binding.tvVipListItemTime.setTextColor(
            textColor
        )
        binding.tvVipListItemTime.setTypeface(textStyle)

        binding.tvVipListItemPrice.setTextColor(
            textColor
        )
        binding.tvVipListItemPrice.setTypeface(textStyle)

        binding.tvVipListItemUnitPrice.setTextColor(
            textColor
        )
        binding.tvVipListItemUnitPrice.setTypeface(textStyle)

        // The background has 12dp corners and a 2dp stroke; unselected rows get a white fill and a
        // white stroke, selected rows get decoded fill and stroke colors.
        binding.clVipListItem.background = backgroundDrawable
    }


    // Items whose type is not 0 are not touched here.
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        if (item.type == 0) {
            updateItemStyle(holder, item)
        }
    }
}
