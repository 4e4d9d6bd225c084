/*
 * Binds MagicBean rows for a list with load-more support, choosing the layout by the bean's type.
 * Type 0 binds a plain item. Types 1 and 2 use the ad layout: they bind the same item content,
 * then load an ad into the row's container under a different AdTag. The preview prefers a cached
 * clip file named after the item id and falls back to the remote preview image. Each row gets a
 * placeholder background colour that cycles every four positions.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import java.io.File

import unnamed.AdRecorder
import unnamed.ImageLoader2
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AdShowController
import unnamed.StringDecoder

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null),
                     LoadMoreModule {

    /**
     * Read once when the adapter is built, so every row's cache path shares this prefix.
     */
    private val cachePath = WallPaperModuleHelper.getCacheClipPath()

    init {
        // These type keys are the MagicBean.type values that convert switches on, and types 1 and
        // 2 share one layout.
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    private fun bindItem(holder: BaseViewHolder, item: MagicBean) {
        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item);
        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(getPlaceholderColor(holder.layoutPosition));
        // The path is cachePath, then the id, then a decoded suffix, with no separator inserted,
        // so the result depends on how cachePath ends.
        val magicImg = StringBuffer(cachePath).append(item.id).append(StringDecoder.decode("")).toString()
        val file = File(magicImg);
        if (file.exists()) {
            ImageLoader2.with(context).load(file).into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage));
        }else {
            ImageLoader2.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage));
        }
        // Only vipFeatures == 1 shows the VIP tag, and every other value shows bg_magic.
        if (item.vipFeatures == 1){
            ImageLoader2.with(context).load(R.mipmap.ic_list_item_vip_tag2).into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel));
        }else{
            ImageLoader2.with(context).load(R.mipmap.bg_magic).into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel));
        }
    }

    /**
     * Casts on first ad load, so a context that is not an Activity throws ClassCastException then.
     */
    private val activity: Activity by lazy {
        context as Activity
    }

    private fun bindAdItem(adPos: Int, holder: BaseViewHolder, item: MagicBean) {
        bindItem(holder, item);
        // Clears any ad left in a recycled holder before a new one loads into it.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        // convert passes only 1 or 2, so the null branch, which skips the ad, is not reached from
        // it.
        val adTag = when (adPos) {
            1 -> AdTag.AD_33026
            2 -> AdTag.AD_33019
            else -> null
        }

        adTag?.let {
            AdShowController.Builder(it)
                .withTag(holder.layoutPosition)
                .withAdContainer(AdRecorder.createAdContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .setBypassLimit()
                .build()
                .loadAd(activity)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // Any type other than 0, 1 or 2 binds nothing, and the row keeps whatever its recycled
        // views held.
        when (item.type) {
            0 -> bindItem(holder, item)
            1 -> bindAdItem(1, holder, item)
            2 -> bindAdItem(2, holder, item)
        }
    }

    private fun getPlaceholderColor(pos: Int): Int {
        // Position 6 gives 6 % 4 = 2, the third colour. The else branch can only be reached by a
        // negative position, where Kotlin's % yields a negative remainder.
        return when (pos % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

}
