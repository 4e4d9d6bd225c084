/*
 * Binds each page of a wallpaper detail pager that shows a static image. convert fills the page,
 * wires its buttons, and stores the holder with its wallpaper in dataHolder.itemHolders under the
 * layout position. onItemSelected later reads that map back to refresh the author, collect and
 * text fields. The floating control layer's state lives in itemView.tag: showFloatLayout sets it
 * to true, hideFloatLayout sets it to false, and a tap on flRoot switches between them.
 * Set-wallpaper, download and collect clicks must pass a one-second debounce before the adapter's
 * two-argument action runs.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AppSettings
import unnamed.DetailVideoController
import unnamed.ImageLoader2
import com.bumptech.glide.request.transition.Transition
import unnamed.IntegralEntranceHelper
import unnamed.ResourceTargetBase
import unnamed.StringDecoder
import unnamed.WallPaperItem

/**
 * dataHolder is shared with the caller and holds the position-to-item map written in convert; the
 * constant 1 is passed unchanged to BaseDetailAdapter.
 */
class Detail4StaticAdapter(
    activity: AppCompatActivity,
    sourceType: String?,
    var dataHolder: DetailVideoController
) : BaseDetailAdapter(activity, 1, sourceType, R.layout.layout_wallpaper_detail_4_static) {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindStaticWallpaper(holder, item)
        bindClickListeners(holder, item)
        bindMoveIntegralEntrance(holder)
        // Storing the entry after binding means a rebind at the same position replaces the earlier
        // entry, so onItemSelected gets the holder bound there most recently.
        dataHolder.itemHolders[holder.layoutPosition] = WallPaperItem(holder, item)
    }

    override fun onItemSelected(position: Int) {
        try {
            // If no entry was stored for this position, the !! throws and the empty catch leaves
            // the page as it is. Otherwise only the base info is rebound, not the image or the
            // listeners.
            val item: WallPaperItem = dataHolder.itemHolders[position]!!
            bindBaseInfo(item.viewHolder, item.wallPaper)
        } catch (ignored: Exception) {
        }
    }

    private fun bindStaticWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatLayout(holder, item)
        bindBaseInfo(holder, item)
        // The player view is set to zoom with no controller, and ivDetail is made visible to show
        // the bitmap.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail)
            .visibility = View.VISIBLE
        ImageLoader2.with(context)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : ResourceTargetBase<Bitmap>() {
                // This runs once the bitmap is ready: the bitmap is set on ivDetail first, then
                // loadFirstImage receives that same view and the wallpaper.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById(R.id.ivDetail), item)
                }

                // Nothing happens when the load is cleared, so ivDetail keeps the last bitmap set
                // on it.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Called both on bind and on selection. It hides the progress layout each time, and the author
     * line is a decoded prefix followed by designer.
     */
    private fun bindBaseInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)
            .visibility = View.GONE
        loadImage(
            context,
            holder.itemView.findViewById(R.id.imgAuthor),
            bean.author?.headUrl
        )
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCountLabel(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = StringDecoder.decode("") + bean.designer
        showTags(holder.itemView.findViewById(R.id.rcvDetailTag), bean.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * The tag is set to true before clFloat is shown, so the next flRoot tap treats the layer as
     * visible.
     */
    private fun showFloatLayout(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, item)
    }

    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        // Only a vipFeatures value of 1 shows the tag; 0 or any other value hides it. When
        // AppSettings.isIAA() holds and a product is selected, the label becomes the decoded
        // prefix plus showAmount; with no product, the text is left unchanged.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
                .visibility = View.VISIBLE
            if (AppSettings.isIAA()) {
                val product: VipProductBean? = PayManager.selectedProduct
                if (product != null) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                        StringDecoder.decode("") + product.showAmount
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
                .visibility = View.GONE
        }
    }

    private fun bindMoveIntegralEntrance(holder: BaseViewHolder) {
        IntegralEntranceHelper.animate(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    /**
     * Each listener captures this adapter, this holder and this item, so a later bind of the same
     * views replaces the listeners with ones for the new item.
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener { onAuthorClick(item, this, it) }
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener { onSetWallpaperClick(this, holder, item, it) }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { onDownloadClick(holder, this, item, it) }
        holder.itemView.findViewById<ImageView>(R.id.ivShare)
            .setOnClickListener { onShareClick(this, holder, item, it) }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { onFlRootClick(holder, this, item, it) }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener { view: View ->
                onCollectClick(holder, this, item, view)
            }
    }

    private fun onAuthorClick(
        item: WallPaperBean,
        adapter: Detail4StaticAdapter,
        view: View
    ) {
        // A tap on a wallpaper with no author does nothing.
        if (item.author == null) return
        AuthorUserInfoActivity.start(
            adapter.activity,
            item.author!!
        )
    }

    private fun onSetWallpaperClick(
        adapter: Detail4StaticAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        view: View
    ) {
        // isValid returns false for a repeat click on the same view within 1000 ms, so a quick
        // double tap starts the action only once.
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        }
        adapter.onSetWallpaperClick(
            holder,
            item
        )
    }

    private fun onDownloadClick(
        holder: BaseViewHolder,
        adapter: Detail4StaticAdapter,
        item: WallPaperBean,
        view: View
    ) {
        // The debounce is keyed on ivDownload, which is the view that carries this listener.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000L)) {
            return
        }
        adapter.onDownloadClick(holder, item)
    }

    private fun onShareClick(
        adapter: Detail4StaticAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        view: View
    ) {
        // Share taps go to onDecorateClick with no debounce.
        adapter.onDecorateClick(holder, item)
    }

    private fun onFlRootClick(
        holder: BaseViewHolder,
        adapter: Detail4StaticAdapter,
        item: WallPaperBean,
        view: View
    ) {
        // A tag of null or false counts as hidden, so the first tap on a page whose tag was never
        // set shows the layer. A tag of true hides the layer, and the tag becomes false.
        if (holder.itemView.tag != true) {
            adapter.showFloatLayout(holder, item)
        } else {
            adapter.hideFloatLayout(holder, item)
        }
    }

    private fun onCollectClick(
        holder: BaseViewHolder,
        adapter: Detail4StaticAdapter,
        item: WallPaperBean,
        view: View
    ) {
        // The same 1000 ms window applies as for download; only the item is passed on.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
            return
        }
        adapter.onCollectClick(item)
    }

    /**
     * The tag is cleared after hiding, so the next flRoot tap shows the layer again.
     */
    private fun hideFloatLayout(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

}
