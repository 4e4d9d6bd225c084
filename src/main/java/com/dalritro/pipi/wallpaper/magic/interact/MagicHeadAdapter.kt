/*
 * Supplies a load-more list of magic previews. Each row shows a cached clip image when one exists
 * for the item's id, and otherwise loads the item's previewImage. A label image shows a VIP tag
 * when vipFeatures is 1 and a default image for any other value.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ImageLoader
import unnamed.StringDecoder

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {

    /**
     * The clip cache directory is read once, when the adapter is constructed.
     */
    private var imageDirectory = WallPaperModuleHelper.getCacheClipPath()

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // The file name is the item id followed by the suffix from StringDecoder.decoder, so for
        // id 7 it is the directory, then "7", then that suffix.
        val url = StringBuffer(imageDirectory)
            .append(item.id)
            .append(StringDecoder.decoder(""))
        val file = File(url.toString())
        if (file.exists()) {
            ImageLoader.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            ImageLoader.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }

        // Only the exact value 1 counts as VIP, and 0, 2 or any other value gets the default
        // image.
        if (item.vipFeatures == 1) {
            ImageLoader.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            ImageLoader.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
