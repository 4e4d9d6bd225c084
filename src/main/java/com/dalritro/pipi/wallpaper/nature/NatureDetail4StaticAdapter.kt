/*
 * Binds static wallpaper detail pages for a list: each bound item gets its image, a float layer it
 * starts with, and click handlers. `convert` also records the holder and bean in the shared
 * controller's `itemHolders`, keyed by layout position. `onItemSelected` later reads that record
 * back to rebind the selected page. A tap on the root toggles the float layer, whose shown state
 * is kept in `itemView.tag`. Set-wallpaper taps are debounced and then passed to
 * `onSetWallpaperClick`.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.ResourceTargetBase
import unnamed.WallPaperItem

class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    ownerForwardId: String?,
    vh: DetailVideoController,
) : BaseDetailAdapter(
    activity,
    1,
    ownerForwardId,
    R.layout.layout_wallpaper_detail_4_static_nature
) {

    /**
     * Shared with the controller: `itemHolders` is filled here in `convert` and read by position
     * in `onItemSelected`.
     */
    var controller: DetailVideoController = vh

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindVideo(holder, bean)
        bindClicks(holder, bean)
        // Rebinding the same position replaces its entry, so a later lookup sees the newest holder
        // and bean.
        controller.itemHolders.put(holder.layoutPosition, WallPaperItem(holder, bean))
    }

    override fun onItemSelected(position: Int) {
        try {
            // A missing entry makes this non-null cast throw, and the empty catch turns that into
            // a silent no-op for unbound positions.
            val yh = controller.itemHolders[position] as WallPaperItem
            yh.let {
                bindPlaceholder(it.viewHolder, it.wallPaper)
            }
        } catch (e: Exception) {
        }
    }

    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    private fun bindVideo(holder: BaseViewHolder, bean: WallPaperBean) {
        // Runs first so every freshly bound page starts with the float layer visible and the tag
        // true, matching the toggle in `bindClicks`.
        showFloat(holder, bean)
        bindPlaceholder(holder, bean)
        // Zoom resize fills the view and crops any overflow; the line below hides the player's
        // playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(activity).asBitmap().load(bean.wallpaperImg)
            .into(object : ResourceTargetBase<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    // `loadFirstImage` is handed the same `ImageView` only after the bitmap is set
                    // on it.
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)

                }

                // Nothing is cleared here, so the last bitmap stays on screen.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    private fun bindClicks(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            // `isValid` returns false for a repeat tap on this view within 1000 ms, so that tap is
            // dropped.
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            onSetWallpaperClick(holder, bean)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A tag that is not `true` (false or null) counts as hidden, so the tap shows the
            // layer. After `convert`, the first tap hides it.
            if (holder.itemView.tag == true) {
                hideFloat(holder, bean)

            } else {
                showFloat(holder, bean)
            }
        }
    }

    // itemView.tag records whether the float layer is currently shown
    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // `GONE` also frees the layer's layout space. Resetting the tag to false makes the next
        // root tap show it again.
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }
}
