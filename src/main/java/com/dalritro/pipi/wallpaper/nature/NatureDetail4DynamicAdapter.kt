/*
 * Binds each dynamic wallpaper page: a zoomed player view with no controls, a preview image, and a
 * floating panel with actions. convert sets up the media and the click handlers, then records the
 * holder in dataSource.itemHolders by position, and onItemSelected later reads that map. The
 * itemView tag tracks whether the panel is shown: true means visible. Setting a wallpaper asks for
 * read and write permission first, but only when AppSettings.isLoggedInPersonal is true.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppSettings
import unnamed.DetailVideoController
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.WallPaperItem

/**
 * dataSource supplies the itemHolders map, which is shared between binding and selection.
 */
class NatureDetail4DynamicAdapter(activity: AppCompatActivity, from: String?, var dataSource: DetailVideoController) :
    BaseDetailAdapter(activity, 0, from, R.layout.layout_wallpaper_detail_4_dynamic_nature) {

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        bindMediaContent(helper, item)
        bindClickListeners(helper, item)
        // The entry is keyed by layoutPosition, so a recycled holder bound to a new position
        // replaces the entry for that position.
        dataSource.itemHolders.put(helper.layoutPosition, WallPaperItem(helper, item))
    }

    override fun onItemSelected(position: Int) {
        try {
            // When a position has no entry, the !! throws and the catch below ignores it, so the
            // selection has no effect.
            val holder = dataSource.itemHolders.get(position)
            resetPlayerState(holder!!.viewHolder, holder.wallPaper)
        } catch (e: Exception) {
        }
    }

    private fun resetPlayerState(helper: BaseViewHolder, bean: WallPaperBean) {
    }

    private fun bindClickListeners(helper: BaseViewHolder, item: WallPaperBean) {
        // When not logged in, the click goes straight to onSetWallpaperClick. Otherwise it waits
        // for the permission result, and a denial only shows a toast.
        helper.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener { view ->
            if (!AppSettings.isLoggedInPersonal()) {
                onSetWallpaperClick(helper, item)
                return@setOnClickListener
            }
            PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onGranted() {
                    onSetWallpaperClick(helper, item)
                }
            })
        }
        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
            if (helper.itemView.getTag() == true) {
                hideFloatPanel(helper, item)
            } else {
                showFloatPanel(helper, item)
            }
        }
        helper.itemView.findViewById<TextView>(R.id.tvApplySkin).setOnClickListener { view ->
            openDecorateDetail(helper, item)
        }
    }

    private fun bindMediaContent(helper: BaseViewHolder, item: WallPaperBean) {
        // Every bind shows the panel again, so a recycled view never keeps a hidden state from an
        // earlier item.
        showFloatPanel(helper, item)
        resetPlayerState(helper, item)
        // Zoom mode fills the view by cropping, and hiding the controller removes the playback
        // controls.
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The preview image is made visible on each bind and loaded from wallpaperImg.
        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(context).load(item.wallpaperImg).into(helper.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun showFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
        // Set before the visibility change so that the tag and the panel always agree.
        helper.itemView.setTag(true)
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.setTag(false)
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }
}
