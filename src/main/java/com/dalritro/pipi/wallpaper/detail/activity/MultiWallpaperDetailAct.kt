/*
 * Plays one wallpaper's video so that it fills the screen's player view, and lets the user add
 * that wallpaper. The wallpaper arrives as JSON in the launching intent and is parsed in
 * onViewsReady. initRecyclerViews then attaches a looping ExoPlayer to the view and starts the
 * video. onStart and onStop resume and pause playback, and onDestroy releases the player. Taps on
 * back and add, and every start, send tracking events. The add path posts the wallpaper on
 * EventBus and closes the screen after a one-second delay.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.google.android.exoplayer2.ExoPlayer
import android.os.Handler
import com.google.android.exoplayer2.Player
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem
import unnamed.WallPaperList

class MultiWallpaperDetailAct : BaseActivity() {
    /**
     * Stays null if nothing was parsed from the intent; then no video plays and the add tap only
     * sends its tracking event.
     */
    var wallPaper: WallPaperBean? = null
    /**
     * Used only to name the post type in tracking events. It is overwritten from the intent's list
     * key, which falls back to 1 when that extra is absent.
     */
    var selectedPosition: Int =
        MulticlassWallpaperListAct.PostType.COL.code
    override fun getLayoutId(): Int = R.layout.activity_multi_wallpaper_detail

    override fun initRecyclerViews() {
        super.initRecyclerViews()
        // Depends on wallPaper having been parsed already; if it is still null, the view gets no
        // player and nothing plays.
        wallPaper ?: return
        (findCachedView(R.id.playerView) as StyledPlayerView?)?.apply {
            useController = false
            // Zoom fills the view by cropping the video instead of letterboxing it.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            player = exoPlayer
        }
        playVideo(wallPaper!!)
    }

    override fun onViewsReady() {
        super.onViewsReady()
        // Any exception is only logged. If the JSON parse throws, the list key is not read and
        // selectedPosition keeps its default.
        try {
            wallPaper = GsonUtils.fromJson(
                intent.getStringExtra(beanExtraKey),
                WallPaperBean::class.java
            )
            selectedPosition = intent.getIntExtra(
                MulticlassWallpaperListAct.listKey,
                1
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        (findCachedView(R.id.imgBack) as ImageView).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (wallPaper?.id ?: "").toString(),
                    postType = MulticlassWallpaperListAct.getPostTypeName(
                        selectedPosition
                    )
                )
            )
            wallPaper?.let {
                // The add goes through only when this check passes for 1; otherwise the tap
                // records the event and nothing else.
                if (MulticlassWallpaperAct.isEnabled(1)) {
                    EventBus.getDefault().post(WallPaperList(arrayListOf(it)))
                    AppSettings.setFeature(
                        StringDecoder.decode(""),
                        activity = this
                    )
                    // Posting to the main looper keeps the progress-bar removal, the toast and
                    // finish on the UI thread.
                    Handler(Looper.getMainLooper()).postDelayed({
                        AppSettings.removeProgressBar(this)
                        ToastUtils.showShort(StringDecoder.decode(""))
                        finish()
                    }, 1000)
                }
            }
        }
    }

    /**
     * Built on first access and shared by every lifecycle hook, so onStart may build it even when
     * no video was set. REPEAT_MODE_ONE loops the single item.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            setVolume(1f)
        }
    }

    /**
     * A wallpaper without a videoUrl leaves the player with no media.
     */
    private fun playVideo(wallPaperBean: WallPaperBean) {
        // 播放指定视频
        wallPaperBean.videoUrl?.let { url ->
            val mediaItem = MediaItem.fromUri(url)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // After release the player must not be used again.
        exoPlayer.release()
    }

    override fun onStart() {
        super.onStart()
        exoPlayer.play()
        // Sent on every start, including each return from the background.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode(""),
                contentId = (wallPaper?.id ?: "").toString(),
                postType = MulticlassWallpaperListAct.getPostTypeName(
                    selectedPosition
                )
            )
        )
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun findCachedView(resId: Int): View? {
        // The return inside the lambda exits findCachedView itself. A missing view therefore
        // yields null and is not cached, and the next call searches again.
        return viewCache.getOrPut(resId) { findViewById(resId) ?: return null }
    }

    override fun clearViewCache() = viewCache.clear()

    companion object {
        // Intent extra key under which callers pass the wallpaper as JSON.
        var beanExtraKey: String = StringDecoder.decode("")
    }
}
