/*
 * Binds each wallpaper detail page: a preview image inside a zoom-mode player view, a lock view,
 * and a floating panel whose shown or hidden state is kept in the item view's tag. Each bound
 * holder is stored in the shared DetailVideoController's itemHolders map, keyed by layout
 * position. Mode switches and refresh events walk that map to update pages that are already bound.
 * The adapter registers with EventBus when it is built and unregisters in onRecycle, so
 * RefreshEvent posts reach it only between those two calls.
 */
package com.evnenor.mk.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailVideoController
import unnamed.ImageLoader2
import unnamed.RefreshEvent
import unnamed.WallPaperItem

class MKDetail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?, videoController: DetailVideoController) :
    BaseDetailAdapter(activity, 0, fromPage, com.evnenor.mk.R.layout.mk_layout_wallpaper_detail_4_dynamic) {
    /**
     * Selecting a page triggers nothing in this adapter.
     */
    override fun onItemSelected(position: Int) {
    }
    var videoController: DetailVideoController
    /**
     * The EventBus registration here must be paired with the unregister in onRecycle. Until then,
     * EventBus keeps a reference to this adapter and keeps delivering events to it.
     */
    init {
        this.videoController = videoController
        EventBus.getDefault().register(this)
    }
    private fun hideFloatPanel(holder: BaseViewHolder) {
        //浮动面板的标记
        holder.itemView.tag = false
        val clFloat = holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
        clFloat.visibility = View.GONE
    }
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean?) {
        //浮动面板的标记
        holder.itemView.tag = true
        val clFloat: ConstraintLayout = holder.itemView.findViewById(R.id.clFloat)
        clFloat.visibility = View.VISIBLE
    }

    private fun bindLock(holder: BaseViewHolder, bean: WallPaperBean) {
        // The bean and fromPage are set before resetState, so the reset runs against this page's
        // data.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setBean(bean)
            .setPassword(fromPage)
            .resetState()
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // In COMMON mode the panel is shown and the lock view's visibility is left unchanged. In
        // every other mode the panel is hidden and the lock view is made visible.
        if (mode == AdapterMode.COMMON) {
            showFloatPanel(holder, bean)
        } else {
            hideFloatPanel(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindLock(holder, bean)
        // Zoom resize fills the page with no letterboxing, and the playback controls are turned
        // off.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        val ivImage = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        ivImage.visibility = View.VISIBLE
        // wallpaperImg is loaded into the same ivDetail view that was made visible just above.
        ImageLoader2.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        val ivCharge = holder.itemView.findViewById<ImageView>(R.id.ivCharge)
        // The charge icon routes to onApplyClick, which is inherited from BaseDetailAdapter.
        ivCharge.setOnClickListener(View.OnClickListener {
            onApplyClick(
                holder,
                bean
            )
        })

        // 使用本壁纸
        val setWallpaper = holder.itemView.findViewById<BLTextView>(R.id.setWallpaper)
        setWallpaper.setOnClickListener { v: View? ->
            this.onSetWallpaperClick(holder, bean)

        }

        //根视图
        val flRoot = holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
        flRoot.setOnClickListener(View.OnClickListener {
            // Only a tag of exactly true counts as shown; false or an unset (null) tag counts as
            // hidden. For example, a tag of true makes this tap hide the panel, and a tag of null
            // makes it show the panel.
            val isShow = holder.itemView.tag == true
            if (isShow) {
                hideFloatPanel(holder)
            } else {
                showFloatPanel(holder, bean)
            }
        })

        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener { v: View? ->
            MulticlassWallpaperAct.start(activity, bean)

        }
    }

    /**
     * It runs on the main thread because refreshLockViews touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        refreshLockViews()
    }


    fun refreshLockViews() {
        // This touches every holder recorded by convert, not only the page on screen.
        for (item in videoController.itemHolders.values) {
            item.viewHolder.itemView.findViewById<LockView>(R.id.lockView)
                .refreshState()
        }
    }

    override fun onRecycle() {
        super.onRecycle()
        EventBus.getDefault().unregister(this)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindContent(holder, bean)
        bindListeners(holder, bean)
        // Keying by layoutPosition means rebinding the same position replaces the earlier entry
        // instead of adding a second one.
        videoController.itemHolders.put(holder.layoutPosition, WallPaperItem(holder, bean))
    }

    /**
     * Pages bound later pick up the mode in bindContent; this loop updates pages that are already
     * bound. COMMON shows the panel and hides the lock view, TEXT_LOCK hides the panel and shows a
     * reset lock view, and any other mode changes nothing on existing pages.
     */
    override fun setAdapterMode(mode: AdapterMode) {
        super.setAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                for (item in videoController.itemHolders.values) {
                    showFloatPanel(item.viewHolder, item.wallPaper)
                    item.viewHolder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                for (ywp in videoController.itemHolders.values) {
                    hideFloatPanel(ywp.viewHolder)
                    val lockView = ywp.viewHolder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    lockView.resetState()
                }
            }
            else -> {
            }
        }
    }

}
