/*
 * Binds each wallpaper detail page in a paged list: a zoom-cropped preview image, collection
 * stats, description, action buttons and a LockView. convert binds the views and clicks, then
 * records the holder in the shared DetailVideoController's itemHolders map, keyed by layout
 * position. setAdapterMode, onItemSelected and refreshLockViews later walk that map to update
 * pages that are already bound. Whether the floating panel is shown is mirrored in the item view's
 * tag, which frame taps read to toggle it. The adapter registers with EventBus when it is built
 * and unregisters only in onRecycle, so onRecycle must run to stop RefreshEvent delivery.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailVideoController
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperItem

class FingerTipNatureDetail4DynamicAdapter(context: AppCompatActivity, type: String?, cache: DetailVideoController) :
    BaseDetailAdapter(context, 0, type, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {

    /**
     * Shared with the caller; its itemHolders map is the only record this adapter keeps of bound
     * pages, so every bulk update reaches only positions stored here.
     */
    var cache: DetailVideoController = cache

    override fun convert(viewHolder: BaseViewHolder, item: WallPaperBean) {
        bindItemView(viewHolder, item)
        bindClicks(viewHolder, item)
        // Stored after binding so later mode changes and selections can reach this holder; binding
        // the same position again replaces the earlier entry.
        cache.itemHolders[viewHolder.layoutPosition] = WallPaperItem(viewHolder, item)
    }

    /**
     * Each listener forwards to a companion function, which in turn calls the matching action on
     * the adapter or its base class with this holder and bean.
     */
    private fun bindClicks(viewHolder: BaseViewHolder, item: WallPaperBean) {
        viewHolder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { view -> onDownloadClick(this, viewHolder, item, view) }
        viewHolder.itemView.findViewById<ImageView>(R.id.ivDecorate)
            .setOnClickListener { view -> onDecorateClick(this, viewHolder, item, view) }
        viewHolder.itemView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener { view -> onChargeClick(this, viewHolder, item, view) }

        viewHolder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener { view -> onSetWallpaperClick(this, viewHolder, item, view) }
        viewHolder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { view -> onFrameClick(viewHolder, this, item, view) }
        viewHolder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener { view -> onCollectClick(viewHolder, this, item, view) }
        viewHolder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener { view ->
            onMulticlassClick(item, this, view)
        }
    }

    /**
     * Each setter returns the LockView, so the chain configures activity, bean and fromPage before
     * resetState clears any earlier input.
     */
    private fun bindLockView(viewHolder: BaseViewHolder, item: WallPaperBean) {
        viewHolder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setBean(item)
            .setPassword(fromPage)
            .resetState()
    }

    private fun bindItemView(viewHolder: BaseViewHolder, item: WallPaperBean) {
        // COMMON mode shows the floating panel; any other mode hides it and shows the lock view
        // instead, matching what setAdapterMode does for pages already bound.
        if (mode == AdapterMode.COMMON) {
            showFloat(viewHolder, item)
        } else {
            hideFloat(viewHolder)
            viewHolder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindStats(viewHolder, item)
        bindLockView(viewHolder, item)
        // ZOOM fills the view by cropping rather than letterboxing, and disabling the controller
        // hides playback controls on the page.
        viewHolder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        viewHolder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        // The static preview is made visible and loaded from wallpaperImg on every bind, so a
        // reused holder never keeps the previous wallpaper's image.
        viewHolder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(activity).load(item.wallpaperImg)
            .into(viewHolder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * Shared by binding and by onItemSelected, so a page's collect icon and count are redrawn from
     * the bean whenever it becomes the selected page.
     */
    private fun bindStats(holder: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), bean.collectStatus)
        setCountLabel(holder.itemView.findViewById<TextView>(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    companion object {
        /**
         * Records a tracking event carrying the wallpaper id and adapter.fromPageInfo, then opens
         * MulticlassWallpaperAct for this wallpaper.
         */
        private fun onMulticlassClick(item: WallPaperBean, adapter: FingerTipNatureDetail4DynamicAdapter, v: View) {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null, item.id.toString(), 0, adapter.fromPageInfo,
                    StringDecoder.decode("")
                )
            )
            MulticlassWallpaperAct.start(
                adapter.activity,
                item
            )
        }

        private fun onCollectClick(viewHolder: BaseViewHolder, adapter: FingerTipNatureDetail4DynamicAdapter, item: WallPaperBean, v: View?) {
            // DebouncingUtils returns false when the same view was accepted less than 1000 ms
            // earlier, so a quick double tap toggles collection only once.
            if (!DebouncingUtils.isValid(
                    viewHolder.itemView.findViewById<ImageView>(
                        R.id.ivCollect
                    ), 1000
                )
            ) return
            adapter.onCollectClick(
                item
            )
        }

        /**
         * The charge button runs the base adapter's apply action.
         */
        private fun onChargeClick(adapter: FingerTipNatureDetail4DynamicAdapter, viewHolder: BaseViewHolder, item: WallPaperBean, v: View?) {
            adapter.onApplyClick(
                viewHolder, item
            )
        }

        private fun onSetWallpaperClick(adapter: FingerTipNatureDetail4DynamicAdapter, viewHolder: BaseViewHolder, item: WallPaperBean, v: View?) {
            adapter.onSetWallpaperClick(
                viewHolder,
                item
            )
        }

        private fun onDownloadClick(adapter: FingerTipNatureDetail4DynamicAdapter, viewHolder: BaseViewHolder, item: WallPaperBean, v: View?) {
            adapter.onDownloadClick(
                viewHolder, item
            )
        }

        private fun onDecorateClick(adapter: FingerTipNatureDetail4DynamicAdapter, viewHolder: BaseViewHolder, item: WallPaperBean, v: View?) {
            adapter.openDecorateDetail(
                viewHolder, item
            )
        }

        /**
         * A missing or non-Boolean tag counts as hidden, so the first tap on such a page shows the
         * panel.
         */
        private fun onFrameClick(viewHolder: BaseViewHolder, adapter: FingerTipNatureDetail4DynamicAdapter, item: WallPaperBean, v: View?) {
            // The item view's tag records whether the floating panel is shown
            val isVisible = viewHolder.itemView.tag as? Boolean ?: false
            if (isVisible) {
                adapter.hideFloat(viewHolder)
            } else {
                adapter.showFloat(viewHolder, item)
            }
        }
    }

    /**
     * The tag is written together with the visibility so onFrameClick's toggle stays in step with
     * what is on screen.
     */
    private fun hideFloat(viewHolder: BaseViewHolder) {
        viewHolder.itemView.tag = false
        viewHolder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showFloat(viewHolder: BaseViewHolder, bean: WallPaperBean) {
        viewHolder.itemView.tag = true
        viewHolder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    /**
     * Registration happens on construction, and onMessageEvent is the subscriber method EventBus
     * requires for this.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the LockView updates need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        refreshLockViews()
    }

    /**
     * If no holder is stored for pos, the cast fails and the exception is swallowed, so selecting
     * a page that has not been bound does nothing.
     */
    override fun onItemSelected(pos: Int) {
        try {
            val item = cache.itemHolders[pos] as WallPaperItem
            bindStats(item.viewHolder, item.wallPaper)
        } catch (ignore: Exception) {
        }
    }

    override fun onRecycle() {
        super.onRecycle()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The base class records the new mode first, so later convert calls pick the same layout that
     * this loop applies to cached pages.
     */
    override fun setAdapterMode(newMode: AdapterMode) {
        super.setAdapterMode(newMode)
        when (newMode) {
            AdapterMode.COMMON -> {
                for (item in cache.itemHolders.values) {
                    showFloat(item.viewHolder, item.wallPaper)
                    item.viewHolder.itemView.findViewById<LockView>(R.id.lockView).visibility =
                        View.GONE
                }
            }

            // Switching into text-lock hides each panel and resets each lock view, so pages show a
            // fresh lock state rather than earlier input.
            AdapterMode.TEXT_LOCK -> {
                for (item in cache.itemHolders.values) {
                    hideFloat(item.viewHolder)
                    val lockView: LockView =
                        item.viewHolder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    lockView.resetState()
                }
            }

            else -> {}
        }
    }

    /**
     * Called for each RefreshEvent; only pages present in itemHolders are refreshed.
     */
    fun refreshLockViews() {
        for (i in cache.itemHolders.values) {
            i.viewHolder.itemView.findViewById<LockView>(R.id.lockView).refreshState()
        }
    }
}
