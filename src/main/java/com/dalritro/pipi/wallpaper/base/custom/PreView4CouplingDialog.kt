/*
 * A full-screen popup that previews a wallpaper video under a LockView. A looping ExoPlayer is
 * built lazily, left paused and bound to the player view after onCreate. Swiping the LockView up
 * unlocks the dialog and starts playback. After that, lifecycle callbacks play on start only while
 * unlocked and pause on stop. While the popup shows, the external DetailVideoController is paused,
 * and it resumes on dismissal. The set button dismisses and reports 1 to the callback given
 * through withDismissCallback, and onDestroy releases the player.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.Consumer2
import unnamed.DetailVideoController
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

class PreView4CouplingDialog(var mContext: Context, var wallPaperBean: WallPaperBean, var mediaPlayerHelper: DetailVideoController) : BaseFullScreenPopupView(mContext) {
    /**
     * Starts true, and only an unlocked dialog resumes playback in onStartEvent.
     */
    private var locked = true
    /**
     * Returns this so it can be chained before showing; only the set button invokes the callback.
     */
    fun withDismissCallback(callback: Consumer2<Int>?): PreView4CouplingDialog {
        dismissCallback = callback
        return this
    }

    private val exoPlayerLazy: Lazy<ExoPlayer> = lazy {
        val exoPlayer = ExoPlayer.Builder(context).build().also {
            it.setRepeatMode(Player.REPEAT_MODE_ONE)
            val path = WallPaperModuleHelper.getWallpaperCachePath(mContext, wallPaperBean)
            val file = File(path)
            // Source order is the cached file if it exists, else videoUrl if non-empty, else
            // downloadUrl.
            val uri = if (file.exists()) {
                Uri.fromFile(file)
            } else {
                val url = wallPaperBean.videoUrl
                if (!TextUtils.isEmpty(url)) Uri.parse(url)
                else Uri.parse(wallPaperBean.downloadUrl)
            }
            val mediaItem = MediaItem.fromUri(uri)
            it.setMediaItem(mediaItem)
            // Prepared but paused, so nothing plays until the lock view is swiped away.
            it.prepare()
            it.pause()
        }
        exoPlayer
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<FrameLayout>(R.id.playerView)?.let {
            // Deferred to the view's message queue, and setupPlayerView reading exoPlayer is what
            // first creates the player.
            it.post { setupPlayerView(this) }
        }
        findViewById<LockView>(R.id.lockView).apply {
            setWallPaperBean(wallPaperBean)
            setDismissListener { _ ->
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.build(
                        hashCode = StringDecoder.decode(""),
                        subPage = StringDecoder.decode(""),
                        bodydata = StringDecoder.decode(""),
                        type = StringDecoder.decode("")
                    )
                )
                // setLock and exoPlayer resolve to the dialog here, because the apply receiver
                // LockView has neither.
                setLock(false)
                exoPlayer.play()
            }
        }
        findViewById<ImageView>(R.id.imgClose).apply {
            setOnClickListener {
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.build(
                        hashCode = StringDecoder.decode(""),
                        subPage = StringDecoder.decode(""),
                        type = StringDecoder.decode("")
                    )
                )
                dismiss()
            }
        }
        findViewById<ConstraintLayout>(R.id.clSetCp).apply {
            setOnClickListener {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.build(
                        hashCode = StringDecoder.decode(""),
                        subPage = StringDecoder.decode(""),
                        bodydata = StringDecoder.decode(""),
                        type = StringDecoder.decode("")
                    )
                )
                dismiss()
                // Reports 1 to the caller, whereas the close button dismisses without calling it.
                dismissCallback?.call(1)
            }
        }
    }

    override fun onShow() {
        super.onShow()
        mediaPlayerHelper.pause()
        // shown lives in the companion, so a single flag is shared by every instance.
        shown = true
        EventTracker.track(StringDecoder.decode(""), EventTracker.build(hashCode = StringDecoder.decode(""), subPage = StringDecoder.decode(""), type = StringDecoder.decode("")))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopped and released, then unbound so the view no longer refers to the released player.
        exoPlayer.stop()
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }

    fun setLock(b: Boolean) {
        locked = b
    }

    fun isLocked(): Boolean {
        return locked
    }

    override fun onDismiss() {
        super.onDismiss()
        mediaPlayerHelper.play()
        shown = false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    private val exoPlayer: ExoPlayer
        get() = exoPlayerLazy.value

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // Playback restarts on start only after unlock; while locked the video stays paused.
        if (!locked) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    private var dismissCallback: Consumer2<Int>? = null

    companion object {
        private fun setupPlayerView(dialog: PreView4CouplingDialog) {
            dialog.findViewById<StyledPlayerView>(R.id.playerView)?.let {
                it.player = null
                // Zoom mode fills the view and crops whatever overflows, and useController false
                // hides the playback controls.
                it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                it.useController = false
                it.player = dialog.exoPlayer
            }
        }

        private var shown = false
        /**
         * Exposes the shared flag that onShow sets and onDismiss clears.
         */
        fun isShown(): Boolean {
            return shown
        }

        fun setShown(shown: Boolean) {
            this@Companion.shown = shown
        }
    }

}
