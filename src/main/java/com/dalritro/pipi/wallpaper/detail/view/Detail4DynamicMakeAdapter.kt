/*
 * Binds each page of a paged wallpaper detail list. convert shows the floating panel, configures
 * the player view to zoom with no on-screen controls, loads the wallpaper image into the preview,
 * wires the buttons, and records the holder and bean in the shared controller's itemHolders by
 * layout position. The item view's tag holds whether the floating panel is shown, so a tap on the
 * root toggles the panel by reading and flipping that flag. onItemSelected rebinds from the
 * recorded entry, so it depends on convert having already run for that position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.ImageLoader2
import unnamed.WallPaperItem

class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    tag: String?,
    var detailCache: DetailVideoController
) : BaseDetailAdapter(
    activity,
    wallpaperType = 0,
    fromPage = tag,
    layoutResId = R.layout.layout_wallpaper_detail_4_dynamic_make
) {

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is the only record of whether the panel is visible, and the root click listener
        // reads it, so the tag and the visibility must change together.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // bind content
        bindContent(holder, bean)
        // bind click listeners
        bindClickListeners(holder, bean)

        // Keyed by layoutPosition, so binding again at the same position replaces the earlier
        // entry; onItemSelected reads this map.
        detailCache.itemHolders[holder.layoutPosition] = WallPaperItem(holder, bean)
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener { v ->
            openDecorateDetail(holder, bean)
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener { v ->
            onApplyClick(holder, bean)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener { v ->
            onSetWallpaperClick(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { v ->
            if (holder.itemView.tag == true) {
                hideFloat(holder, bean)
            } else {
                showFloat(holder, bean)
            }
        }
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the panel shown, because a recycled view may still carry a false
        // tag and a hidden panel from its previous item.
        showFloat(holder, bean)

        bindEmpty(holder, bean)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        // The image stays visible as the preview; the player view is only configured here and gets
        // no media.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(activity)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    // Nothing extra to bind for this layout
    private fun bindEmpty(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    override fun onItemSelected(position: Int) {
        try {
            val item = detailCache.itemHolders[position]
            // For a position that was never bound, item is null and the !! throws; the catch below
            // absorbs it, so selecting that position does nothing.
            bindEmpty(item!!.viewHolder, item.wallPaper)
        } catch (e: Exception) {
        }
    }
}
