/*
 * Builds the header of a theme detail screen: a horizontally paged carousel of preview images with
 * a row of dot indicators, plus a wallpaper preview that shows either a looping, muted video or a
 * static image. Both adapters get the same carousel list, so the dot positions line up with the
 * page positions. When a scroll settles, the first fully visible page index is copied into the dot
 * adapter. The player is created on first access, scales its video in a centre-crop manner
 * whenever the video size becomes known, and is freed only through release3.
 */
package com.dalritro.pipi.wallpaper.theme.v

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ImageLoader
import unnamed.BaseThemeView
import com.google.android.exoplayer2.video.VideoSize

class ThemeDetailHeaderView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean
) :
    BaseThemeView() {
    /**
     * Built lazily with REPEAT_MODE_ONE so the current clip loops, and volume 0 so the preview
     * stays silent.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(activity).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 0f
        }
    }

    private val adapter: Adapter by lazy {
        Adapter()
    }

    private val indexAdapter: IndexAdapter by lazy {
        IndexAdapter()
    }

    init {
        // Runs after the lazy properties above are declared, so the inherited execute() can
        // already reach the player and both adapters.
        execute()
    }

    override fun bindListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList)
            .addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Reacting only to IDLE updates the dots once per settled page rather than on
                    // every frame of a drag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val findFirstCompletelyVisibleItemPosition =
                            (rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager as LinearLayoutManager)
                                .findFirstCompletelyVisibleItemPosition()
                        // If no item is fully visible, the position is RecyclerView.NO_POSITION
                        // (-1), so no dot matches and none is highlighted.
                        indexAdapter.apply {
                            selectedPosition = findFirstCompletelyVisibleItemPosition
                            // A full refresh is used because both the old and the new selected dot
                            // must be redrawn.
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        player.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // Passes the view's measured size along with the decoded video size, so the
                // transform is recomputed whenever the video dimensions change.
                rootView.findViewById<TextureView>(R.id.playerView)?.let {
                    adjustVideoView(
                        it,
                        it.measuredWidth.toFloat(), it.measuredHeight.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })
    }

    override fun loadCarousels() {
        // A null carousel list leaves both adapters unchanged.
        themeBean.carousels?.let {
            adapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    fun showWallpaper(bean: ThemeWallpaperBean) {
        // wpType 0 plays a video; any other value shows a static image and pauses the player so
        // hidden video does not keep decoding.
        if (bean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val source = MediaItem.fromUri(bean.wpUrl)
            // Each call replaces the player's media item and prepares it again, so switching
            // between video wallpapers restarts playback from the start.
            player.setMediaItem(source)
            player.prepare()
            player.play()
        } else {
            player.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val wpUrl = bean.wpUrl
            // Custom wallpapers pass wpUrl as a parsed Uri; the others pass the raw string.
            if (bean.isCustom) {
                ImageLoader
                    .with(activity)
                    .load(Uri.parse(wpUrl))
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else {
                ImageLoader
                    .with(activity)
                    .load(wpUrl)
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }
        }
    }

    override fun initViews() {
        player.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))
        // Snaps each fling to exactly one page, which makes the first completely visible position
        // a reliable page index.
        PagerSnapHelper().apply {
            attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        }
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ThemeDetailHeaderView.adapter
            // Sets the load-more module to trigger when 3 items remain before the end of the list.
            this@ThemeDetailHeaderView.adapter.loadMoreModule.preLoadNumber = 3
        }

        rootView.findViewById<RecyclerView>(R.id.rcvIndex).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = indexAdapter
        }
    }


    override fun onViewRecycled() {
    }

    inner class Adapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(
        R.layout.item_theme_detail_pre_header_list
    ), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            ImageLoader
                .with(context)
                .load(bean.url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
    }

    inner class IndexAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(
        R.layout.item_theme_detail_header_index
    ) {
        /**
         * Starts at 0, so the first dot is highlighted before any scroll happens.
         */
        var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            if (selectedPosition == holder.layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }


    /**
     * After this call, the lazy property still holds the same released player, so no further
     * playback calls should follow.
     */
    fun release3() {
        player.release()
    }

    /**
     * By default, a TextureView stretches the video to fill the view. postScale undoes that
     * stretch, restoring the video's own aspect ratio. preScale by the larger of the two
     * view/video ratios then fills the view, and the translate centres the overflow. For example,
     * with a 1080x1920 view and a 1920x1080 video, the ratio is 1.778, the scaled width is about
     * 3413, and translateX is (1080-3413)/2 ≈ -1167.
     */
    private fun adjustVideoView(
        textureView: TextureView, vWidth: Float, vHeight: Float,
        videoWidth: Float, videoHeight: Float
    ) {
        try {
            val matrix = Matrix()
            val wScale = vWidth / videoWidth
            val hScale = vHeight / videoHeight
            matrix.postScale(videoWidth / vWidth, videoHeight / vHeight)    //长或者宽的比值过小的，需要拉伸到view的大小
            // A smaller width ratio means the height limits the fit, so the video is scaled to
            // full height and shifted horizontally.
            if (wScale < hScale) {
                val ratio = hScale
                matrix.preScale(ratio, ratio)
                val translateX = (vWidth - videoWidth * ratio) / 2//正数是向右偏移，负数是向左偏移。
                matrix.postTranslate(translateX, 0f)
            } else {
                val ratio = wScale
                matrix.preScale(ratio, ratio)
                val translateY = (vHeight - videoHeight * ratio) / 2//正数是向下偏移，负数是向上偏移。
                matrix.postTranslate(0f, translateY)
            }
            // Any exception while building the matrix is swallowed, which leaves the previous
            // transform in place.
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }

}
