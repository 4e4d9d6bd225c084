/*
 * Binds a list of wallpapers. Items flagged isOccupy show the clAdd panel and load no image; the
 * others hide clAdd and load reSizeImg into imgCover. Each bound holder and its bean go into
 * holderCache keyed by layout position. The close icon reports the item's position through the
 * single callback registered with setOnCloseCallback.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.HashMap

import unnamed.Callback2
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.WallPaperItem

class MulticlassAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    /**
     * 设置关闭回调
     */
    private var positionCallback: Callback2<Int>? = null

    /**
     * item缓存、WallPaperBean bean缓存
     */
    var holderCache: HashMap<Int, WallPaperItem> = HashMap()

    /**
     * The position is read when the tap happens, not when the item was bound. Until a callback is
     * set, the safe call makes the tap do nothing.
     */
    private fun onCloseClick(holder: BaseViewHolder, adapter: MulticlassAdapter, v: View) {
        Tag.printTagged(java.lang.StringBuilder().append(StringDecoder.decode("")).append(holder.layoutPosition).toString())
        // 关闭
        adapter.positionCallback?.call(holder.layoutPosition)
    }

    /** ----------------------------------------执行逻辑----------------------------------------- */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Tag.printTagged(StringDecoder.decode("") + holder.layoutPosition + StringDecoder.decode("") + bean.wallpaperName)
        val clAdd: ConstraintLayout = holder.itemView.findViewById(R.id.clAdd)
        if(bean.isOccupy) {
            clAdd.visibility = View.VISIBLE
        } else {
            clAdd.visibility = View.GONE
            ImageLoader2.with(context).load(bean.reSizeImg).into(holder.itemView.findViewById(R.id.imgCover))
        }
        // A later bind at the same position replaces the earlier entry.
        holderCache[holder.layoutPosition] = WallPaperItem(holder, bean)
        val adapter = this
        // 关闭
        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(holder, adapter, it) }
    }

    /**
     * Only one callback is kept; each call replaces the previous one.
     */
    fun setOnCloseCallback(callback: Callback2<Int>) {
        positionCallback = callback
    }
}
