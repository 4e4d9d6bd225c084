/*
 * Binds each pet to its name, preview image and two labels that are visible only while the pet
 * matches one of the manager's shown pet views. Tapping the cancel label removes the pet through
 * the manager and hides both labels on that row at once.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    override fun convert(holder: BaseViewHolder, item: PetBean) {
        // A null name shows as blank text.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""
        ImageLoader2.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
            if (isPetInUse(item)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            if (isPetInUse(item)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet)
            .setOnClickListener {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        item.wallpaperName
                    )
                )
                PetManager.removePet(item)
                // The labels are hidden directly, because nothing here rebinds the row after the
                // removal.
                holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
                    View.GONE
            }
    }

    /**
     * Does a linear scan by id, so a view holding a different object with the same id still counts
     * as in use. convert calls it twice per bind.
     */
    private fun isPetInUse(bean: PetBean): Boolean {
        for (pet in PetManager.getPetViews()) {
            if (pet.petBean.id == bean.id) return true
        }
        return false
    }
}
