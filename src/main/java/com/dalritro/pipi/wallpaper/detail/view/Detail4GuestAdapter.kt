/*
 * Binds each page of the guest wallpaper detail list. convert shows the overlay group, sets the
 * player view to zoom without controls, loads the wallpaper image into the preview, wires the
 * set-wallpaper button and the root tap, and stores the holder and bean in the shared controller's
 * itemHolders by layout position. The item view's tag tracks whether the group is shown, and a tap
 * on the root flips it. Choosing set wallpaper calls AppSettings.restartToLauncher in place of the
 * base class handler.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppSettings
import unnamed.DetailVideoController
import unnamed.ImageLoader2
import unnamed.StringDecoder
import unnamed.WallPaperItem

class Detail4GuestAdapter(
    activity: AppCompatActivity,
    var detailCache: DetailVideoController
) : BaseDetailAdapter(
    activity,
    wallpaperType = 0,
    fromPage = StringDecoder.decode(""),
    layoutResId = R.layout.layout_wallpaper_detail_4_guest
) {

    private fun showGroup(holder: BaseViewHolder, bean: WallPaperBean?) {
        // The root click listener reads this tag to pick the next toggle, so the tag and the group
        // visibility must change together.
        holder.itemView.tag = true
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(holder: BaseViewHolder, bean: WallPaperBean?) {
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // bind content
        bindContent(holder, bean)
        // bind click listeners
        bindClickListeners(holder, bean)

        // A later bind at the same layout position overwrites this entry.
        detailCache.itemHolders[holder.layoutPosition] = WallPaperItem(holder, bean)
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Resets each bound view to the shown state, clearing any hidden state left on a recycled
        // view.
        showGroup(holder, bean)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(activity)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { v ->
            onSetWallpaperClick(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { v ->
            if (holder.itemView.tag == true) {
                hideGroup(holder, bean)
            } else {
                showGroup(holder, bean)
            }
        }
    }

    /**
     * The click handler passes only holder and bean, so isGradientColor takes the default declared
     * on the base method, since a Kotlin override cannot declare its own.
     */
    override fun onSetWallpaperClick(
        holder: BaseViewHolder, bean: WallPaperBean, isGradientColor: Boolean
    ) {
        AppSettings.restartToLauncher(activity)
    }

}
