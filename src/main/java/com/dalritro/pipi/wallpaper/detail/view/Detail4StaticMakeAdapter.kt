/*
 * Shows one static wallpaper as a full preview page with a set-wallpaper button. convert loads the
 * image, wires the clicks and records the holder with its bean in the shared
 * DetailVideoController's itemHolders map. The item view's tag holds a Boolean that mirrors
 * whether the button is visible, so show and hide must both update it. Tapping flRoot flips that
 * state. Tapping the button goes through a one-second debounce and then calls the two-argument
 * onSetWallpaperClick inherited from BaseDetailAdapter.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailVideoController
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.WallPaperItem

class Detail4StaticMakeAdapter(
    mContext: AppCompatActivity,
    refer: String?,
    vh: DetailVideoController) : BaseDetailAdapter(mContext, 1, refer, R.layout.layout_wallpaper_detail_4_static_make) {

    /** 缓存 Holder & bean */
    var detailCache: DetailVideoController = vh

    /**
     * Sets the tag before the visibility so onRootClick can read the state from the tag alone and
     * never has to query the view.
     */
    private fun showSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE
    }

    private fun hideSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE
    }

    /** 普通点击 - 确定 */
    private fun onSetWallpaperClick(adapter: Detail4StaticMakeAdapter, holder: BaseViewHolder, bean: WallPaperBean, view: View) {
        // DebouncingUtils rejects a click on the same view within 1000 ms of the previous accepted
        // one, so a double tap starts only one action.
        if (!DebouncingUtils.isValid(view, 1 * 1000)) return
        // This call has two arguments, so it resolves to the inherited overload rather than
        // recursing into this four-argument method.
        adapter.onSetWallpaperClick(holder, bean)
    }

    /**
     * A tag that is null or not a Boolean does not equal true, so it counts as hidden and the tap
     * shows the button.
     */
    private fun onRootClick(holder: BaseViewHolder, adapter: Detail4StaticMakeAdapter, bean: WallPaperBean, view: View) {
        // 点击显示 & 隐藏
        if (holder.itemView.tag == true) adapter.hideSetWallpaper(holder, bean) else adapter.showSetWallpaper(holder, bean)
    }


    // ---------------------------------------预览界面图片和事件绑定-----------------------------------------

    /** 图片加载 */
    private fun bindPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the button visible, which also resets the tag on a recycled
        // holder.
        showSetWallpaper(holder, bean)
        // 显示预览图
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(context)
            .asBitmap().load(bean.wallpaperImg)
            .into(object : ResourceTargetBase<Bitmap>() {
                // This runs when the asynchronous load finishes. The bitmap is set on ivDetail
                // first, then the view and the bean go to loadFirstImage.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }


    // ---------------------------------------预览界面图片和事件绑定-----------------------------------------

    /** 绑定点击事件 */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        val adapter = this
        // 确认
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { onSetWallpaperClick(adapter, holder, bean, it) }
        // 点击显示/取消显示
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { onRootClick(holder, adapter, bean, it) }
    }

    /** ----------------------------------------执行逻辑----------------------------------------- */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindPreview(holder, bean)
        // 绑定点击事件
        bindClickListeners(holder, bean)
        // The map is keyed by layoutPosition, so rebinding the same position overwrites its entry
        // while entries for other positions stay.
        detailCache.itemHolders[holder.layoutPosition] = WallPaperItem(holder, bean)
    }
}
