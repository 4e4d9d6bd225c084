/*
 * Binds each pet's icon and gives only the row whose layout position equals selectedPosition the
 * highlighted border. setSelectedPosition rebinds the whole list, so the old highlight is cleared
 * as well.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IslandMainPetAdapter : BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_main_pet) {
    /**
     * Starts at 0, so the first item shows as selected before any selection is made.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: IslandPetBean) {
        holder.itemView.apply {
            findViewById<ImageView>(R.id.petIcon).setBackgroundResource(item.pet.petIconId)

            if (selectedPosition == holder.layoutPosition) {
                findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ff28d4cf)
            } else {
                findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ffebebeb)
            }
        }
    }

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        notifyDataSetChanged()
    }
}
