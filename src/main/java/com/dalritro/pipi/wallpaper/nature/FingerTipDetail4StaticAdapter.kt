/*
 * Binds static wallpaper detail pages to a list. Each convert shows the float overlay, fills in
 * the collect state and the name, sets the video surface to zoom with no controller, loads the
 * wallpaper as a bitmap, and registers a WallPaperItem for the holder in the
 * DetailVideoController's itemHolders under its layout position. Taps on set, download and collect
 * are debounced at 1000 ms. A tap on the root toggles the overlay, and itemView.tag records
 * whether the overlay is showing. The controller can be swapped with setCache, and only later
 * convert calls use the new one.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fingertip_layout_wallpaper_detail_4_static.view.*
import unnamed.DetailVideoController
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.WallPaperItem

class FingerTipDetail4StaticAdapter(context: AppCompatActivity, categoryId: String?, private var cache:DetailVideoController) :
    BaseDetailAdapter(context, 1,categoryId, R.layout.fingertip_layout_wallpaper_detail_4_static) {
    fun setCache(cache: DetailVideoController) {
        this.cache = cache
    }
    fun getCache(): DetailVideoController {
        return cache
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindWallpaperImage(holder, item)
        bindClickListeners(holder, item)
        // Runs after the image load has started and the listeners are set. The entry is keyed by
        // layoutPosition, so the controller looks up the bound holder and bean by page position.
        cache.itemHolders.put(holder.layoutPosition, WallPaperItem(holder,item))
    }
    private fun bindWallpaperImage(holder: BaseViewHolder, wallpaperBean: WallPaperBean) {
        showFloat(holder,wallpaperBean)
        bindCollectInfo(holder, wallpaperBean)
        // RESIZE_MODE_ZOOM fills the frame while keeping the aspect ratio and crops whatever
        // overflows. The player's built-in controls stay hidden.
        holder.itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.surfaceView.useController = false
        holder.itemView.ivDetail.visibility = View.VISIBLE
        ImageLoader2.with(activity)
            .asBitmap()
            .load(wallpaperBean.wallpaperImg)
            .into(object : ResourceTargetBase<Bitmap>() {
                // Does nothing, so whatever bitmap was last set on ivDetail stays in place when
                // the request is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap is set before loadFirstImage is called with the same ImageView,
                    // so that call runs only after a successful load.
                    holder.itemView.ivDetail.setImageBitmap(resource)
                    loadFirstImage(holder.itemView.ivDetail, wallpaperBean)

                }

            })
    }
    private fun bindCollectInfo(holder: BaseViewHolder, wallpaperBean: WallPaperBean) {
        setCollectIcon(holder.itemView.ivCollect, wallpaperBean.collectStatus)
        setCountLabel(holder.itemView.tvCollect, wallpaperBean.collectNum)
        holder.itemView.tvDesc.text = wallpaperBean.wallpaperName
    }
    private fun showFloat(holder: BaseViewHolder,wallpaperBean: WallPaperBean) {
        // A tag of true means the overlay is visible; the flRoot click handler reads this flag to
        // decide which way to toggle.
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE
    }
    private fun hideFloat(holder: BaseViewHolder,wallpaperBean: WallPaperBean) {
        holder.itemView.clFloat.visibility = View.GONE
        holder.itemView.tag = false
    }
    private fun bindClickListeners(holder: BaseViewHolder, wallpaperBean: WallPaperBean) {
        holder.itemView.tvSetWallpaper.setOnClickListener {
            // isValid returns false when this view was already accepted within the last 1000 ms,
            // so a second tap inside that second is dropped.
            if (!DebouncingUtils.isValid(it, 1000L)) {
                //请勿重复点击
                return@setOnClickListener
            }
            onSetWallpaperClick(holder,wallpaperBean)
        }
        holder.itemView.ivDownload.setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.ivDownload, 1000L)) {
                //请勿重复点击
                return@setOnClickListener
            }
            // 下载壁纸
            onDownloadClick(holder,wallpaperBean)
        }
        holder.itemView.flRoot.setOnClickListener {
            // The comparison is == true, so a null or false tag shows the overlay.
            if (holder.itemView.tag == true) {
                hideFloat(holder,wallpaperBean)
            } else {
                showFloat(holder,wallpaperBean)
            }
        }
        holder.itemView.ivCollect.setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.ivCollect, 1000L)) {
                //请勿重复点击
                return@setOnClickListener
            }
            // 添加/取消收藏
            onCollectClick(wallpaperBean)
        }
    }
    /**
     * Left empty, so selecting a page triggers no extra work in this adapter.
     */
    override  fun onItemSelected(position: Int) {

    }
}
