/*
 * Binds each BaseBean in a recommendation list to a row whose preview height, label, play icon and
 * overlays all depend on the adapter's mode string. convert calls adjustPreviewHeight first, then
 * bindItemViews. Because rows are recycled, bindItemViews resets alpha and overlay visibility
 * before the mode-specific branch turns any of them back on. mode is a public var, so changing it
 * only affects rows bound after the change.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import kotlinx.android.synthetic.main.item_set_success_recommend_list.view.*
import unnamed.AppSettings
import unnamed.ImageLoader2
import unnamed.StringDecoder

class SetSuccessRecommendListAdapter(
    var mode: String,
) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list, null) {

    override fun convert(holder: BaseViewHolder, itemData: BaseBean) {
        adjustPreviewHeight(holder, itemData)
        bindItemViews(holder, itemData)
    }

    private fun adjustPreviewHeight(holder: BaseViewHolder, itemData: BaseBean) {
        val imgPreview = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        val layoutParams = imgPreview.layoutParams
        // One mode value gets the 347dp dimension and every other mode gets 287dp; getDimension
        // returns pixels as a float, which toInt truncates.
        layoutParams.height = if (mode == StringDecoder.decode("")) {
            context.resources.getDimension(R.dimen.pipi_dp_347).toInt()
        } else {
            context.resources.getDimension(R.dimen.pipi_dp_287).toInt()
        }
    }

    private fun bindItemViews(holder: BaseViewHolder, itemData: BaseBean) {
        // The play icon is hidden whenever AppSettings.hasAnyVip() is true and shown otherwise.
        holder.itemView.imgPlay.visibility = if (AppSettings.hasAnyVip()) View.GONE else View.VISIBLE

        // Mode is compared with each decoded string in order, so the first match wins, and any
        // unmatched mode takes the else label.
        holder.itemView.tvSet.text = when (mode) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        // WallPaperBean rows load reSizeImg and ThemeBean rows load coverImg; any other BaseBean
        // subtype loads no image here.
        if (itemData is WallPaperBean) {
            ImageLoader2.with(context).load(itemData.reSizeImg).into(holder.itemView.imgPreView)
        } else if (itemData is ThemeBean) {
            ImageLoader2.with(context).load(itemData.coverImg).into(holder.itemView.imgPreView)
        }

        // These defaults undo whatever a recycled row showed before; without them a row that once
        // showed the lock or the dimmed icon state would keep it.
        holder.itemView.imgPreView.alpha = 1f
        holder.itemView.imgWechat.visibility = View.GONE
        holder.itemView.imgTextLock.visibility = View.GONE

        if (mode == StringDecoder.decode("")) {
            // 显示微信图标
            holder.itemView.imgWechat.visibility = View.VISIBLE
            // The preview is dimmed to 60% opacity beneath the icon.
            holder.itemView.imgPreView.alpha = 0.6f
        } else if (mode == StringDecoder.decode("")) {
            // 显示锁定标志
            holder.itemView.imgTextLock.visibility = View.VISIBLE
        }
    }
}
