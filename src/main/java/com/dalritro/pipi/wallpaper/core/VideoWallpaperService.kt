/*
 * Runs a live wallpaper that plays local video files through ExoPlayer, showing either one saved
 * wallpaper or a rotating set read from MulticlassWallpaperSetHelper. Companion functions switch a
 * shared mode and send Intents back to this service, and onStartCommand turns the intent's action
 * extra into reload, mute or unmute calls on the current VideoEngine. The engine builds its player
 * in onCreate and posts nearly all player work to the player's application looper through a
 * Handler: surface attach, visibility, volume and release. Attaching a surface calls
 * refresh(false), which picks a bean for the mode, and applyBean posts prepareVideo to load and
 * play it. In multiclass mode a Timer or a double tap moves on to the next item.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperInfo
import com.google.android.exoplayer2.C
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperEvent

/**
 * The service holds at most one engine reference, and each onCreateEngine replaces it, so intents
 * reach only the most recently created engine.
 */
class VideoWallpaperService : WallpaperService() {
    companion object {
        private val logTag = StringDecoder.decode("")

        /**
         * onStartCommand reads this key and compares its value with the three ACTION constants
         * using TextUtils.equals, so a missing extra (null) matches none of them and changes
         * nothing.
         */
        @JvmField
        val EXTRA_ACTION = StringDecoder.decode("")
        @JvmField
        val ACTION_RELOAD = StringDecoder.decode("")
        @JvmField
        val ACTION_MUTE = StringDecoder.decode("")
        @JvmField
        val ACTION_UNMUTE = StringDecoder.decode("")

        // Shared by every engine: single wallpaper or a rotating multiclass set
        private var currentMode: WallpaperMode = WallpaperMode.SINGLE

        fun enableSingleMode() {
            currentMode = WallpaperMode.SINGLE
        }

        fun enableMulticlassMode() {
            currentMode = WallpaperMode.MULTICLASS
        }

        /**
         * Both this property and getCurrentMode return the same shared field.
         */
        val mode: WallpaperMode
            get() = currentMode

        fun getCurrentMode(): WallpaperMode = currentMode

        // A single wallpaper is being set: leave the multiclass rotation
        fun stopWallpaper() = enableSingleMode()

        // A multiclass set is being set: rotate through it
        fun prepare() = enableMulticlassMode()

        /**
         * Sends an intent only when this service is the active wallpaper. Otherwise it does
         * nothing.
         */
        fun resume(context: Context) = startIfActive(context)

        fun applyWallpaper(context: Context) = restartIfActive(context)

        // The notification's sound switch: mute or unmute the running wallpaper
        fun start(context: Context) = sendAction(context, ACTION_MUTE)

        /**
         * Counterpart of start: it sends the unmute action instead of the mute action.
         */
        fun stop(context: Context) = sendAction(context, ACTION_UNMUTE)

        /**
         * Unlike startIfActive, this does not check whether the wallpaper is active. If no engine
         * exists yet, onStartCommand passes the intent on without acting on it.
         */
        private fun sendAction(context: Context, action: String) {
            val it = Intent(context, VideoWallpaperService::class.java)
            it.putExtra(EXTRA_ACTION, action)
            context.startService(it)
        }

        // True when this service is the live wallpaper currently set on the device
        private fun isWallpaperActive(context: Context?): Boolean {
            // Returns true only when both the service class name and the package name match the
            // WallpaperInfo, compared case-insensitively. A static image wallpaper has no
            // WallpaperInfo, so the result is false.
            val wm = WallpaperManager.getInstance(context)
            if (wm != null) {
                val info: WallpaperInfo? = wm.wallpaperInfo
                if (info != null && context != null) {
                    val componentName = VideoWallpaperService::class.java.name
                    return componentName.equals(
                        info.serviceName,
                        ignoreCase = true
                    ) && context.packageName.equals(
                        info.packageName,
                        ignoreCase = true
                    )
                }
            }
            return false
        }

        fun startIfActive(context: Context) {
            if (!isWallpaperActive(context)) return
            val it = Intent(context, VideoWallpaperService::class.java)
            it.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(it)
        }

        /**
         * Same intent as startIfActive, but it skips the isWallpaperActive check.
         */
        fun forceStart(context: Context) {
            val it = Intent(context, VideoWallpaperService::class.java)
            it.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(it)
        }

        fun restartIfActive(context: Context) {
            if (!isWallpaperActive(context)) return
            val it = Intent(context, VideoWallpaperService::class.java)
            it.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(it)
        }
    }

    /**
     * The engine is stored in the field before it is returned, so later onStartCommand and
     * onDestroy calls act on it. The !! cannot fail because the field was just assigned.
     */
    override fun onCreateEngine(): Engine {
        Log.e(logTag, StringDecoder.decode(""))
        engine = VideoEngine()
        return engine!!
    }

    override fun onDestroy() {
        // The service is torn down on the player's thread so pending player work finishes first
        val looper = engine?.getLooper()
        if (looper != null) {
            Handler(looper).post {
                super.onDestroy()
            }
        }

        // release posts its own player release to the same looper after the super.onDestroy post.
        // A Handler queue runs messages in posting order, so super.onDestroy runs first.
        engine?.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // Without an engine there is nothing to reload or mute, so the intent goes straight to
            // the base class.
            if (engine == null) {
                return super.onStartCommand(intent, flags, startId)
            }
            val action = intent.getStringExtra(VideoWallpaperService.EXTRA_ACTION)

            when {
                TextUtils.equals(
                    action,
                    VideoWallpaperService.ACTION_RELOAD
                ) -> engine?.refresh(true)

                TextUtils.equals(action, VideoWallpaperService.ACTION_MUTE) -> engine?.mute()

                TextUtils.equals(action, VideoWallpaperService.ACTION_UNMUTE) -> engine?.unmute()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private var engine: VideoEngine? = null
    /**
     * Set in prepareVideo and read by the player error listener, which uses it to report the id of
     * the wallpaper that failed.
     */
    private var currentBean: WallPaperBean? = null

    inner class VideoEngine : Engine() {
        /**
         * Null before initPlayer and after release or onDestroy. Every method that uses it reads
         * it into a local first and does nothing when it is null.
         */
        private var player: ExoPlayer? = null
        var playlist: ArrayList<WallPaperBean>? = null
        /**
         * Position in the multiclass list. It is set by resetIndex, incremented after each advance
         * and wrapped with modulo when read.
         */
        var index: Int = -1
        var timer: Timer? = null
        private var gestureDetector: GestureDetector? = null

        /**
         * Maps the auto mode to a delay: ONE_HOUR gives 3,600,000 ms and TEN_HOUR gives 36,000,000
         * ms. The delay is used both as the first wait and as the repeat period.
         */
        private fun scheduleAutoSwitch() {
            // The previous Timer is cancelled first, so only one rotation timer is ever pending.
            timer?.cancel()
            timer = Timer()

            val mode = MulticlassWallpaperSetHelper.getAutoMode()
            val delay = when (mode) {
                AutoMode.ONE_HOUR -> 60 * 60 * 1000L
                AutoMode.SIX_HOUR -> 6 * 60 * 60 * 1000L
                AutoMode.TEN_HOUR -> 10 * 60 * 60 * 1000L
                else -> 0L
            }

            // Any mode without a delay, such as DOUBLE_CLICK, leaves no task scheduled.
            if (delay == 0L) return

            Tag.printDefault(StringDecoder.decode("") + delay)

            // The task runs on the Timer's own thread. Each run calls advanceMulticlass, which,
            // while auto change is enabled, cancels this Timer and starts a new one, so the next
            // switch is timed from this run.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    advanceMulticlass()
                }
            }, delay, delay)
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.printDefault(
                StringDecoder.decode(
                    ""
                ) + Thread.currentThread().name)
            // The player is built before touch events are enabled, and surface callbacks later
            // rely on it existing.
            initPlayer()
            initGestureDetector()
            setTouchEventsEnabled(true)
        }

        private fun initGestureDetector() {
            gestureDetector = GestureDetector(this@VideoWallpaperService.baseContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    // A double tap advances only when auto change is on and its mode is
                    // DOUBLE_CLICK. onTouchEvent feeds the detector only in multiclass mode.
                    if (MulticlassWallpaperSetHelper.isAutoChangeEnabled() && MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                        Tag.printDefault(StringDecoder.decode(""))
                        advanceMulticlass()
                    }
                    return super.onDoubleTap(e)
                }
            })
        }

        override fun onDestroy() {
            super.onDestroy()
            Tag.printDefault(
                StringDecoder.decode(
                    ""
                ) + Thread.currentThread().name)
            // The player is captured in a local before the field is nulled, so the posted release
            // still has the instance while later calls on this engine find null and do nothing.
            val p = player
            if (p != null) {
                Handler(p.applicationLooper).post {
                    releasePlayer(p)
                }
            }

            player = null
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.printDefault(
                StringDecoder.decode(
                    ""
                ) + Thread.currentThread().name)
            Tag.printDefault(StringDecoder.decode("") + isVisible)

            // The visibility flag is captured as a parameter, so the posted work applies the value
            // from this callback even if isVisible changes before it runs.
            val p = player
            if (p != null) {
                Handler(p.applicationLooper).post {
                    applyVisibility(visible, p)
                }
            }

        }

        /**
         * Attaching the surface also calls refresh(false), so the first video is only loaded once
         * there is a surface to draw on.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.printDefault(
                StringDecoder.decode(
                    ""
                ) + Thread.currentThread().name)
            val p = player
            if (p != null) {
                Handler(p.applicationLooper).post {
                    attachSurface(p, holder)
                }
            }

        }

        /**
         * The player is stopped rather than released, so it can be reused when a new surface
         * arrives.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.printDefault(
                StringDecoder.decode(
                    ""
                ) + Thread.currentThread().name)
            val p = player
            if (p != null) {
                Handler(p.applicationLooper).post {
                    stopPlayer(p)
                }
            }

        }

        override fun onTouchEvent(event: MotionEvent?) {
            if (currentMode == WallpaperMode.MULTICLASS) {
                gestureDetector?.onTouchEvent(event)
            }
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder?,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.printDefault(
                StringDecoder.decode(
                    ""
                ) + Thread.currentThread().name)
        }

        /**
         * Same pattern as onDestroy, but it goes through safeRelease, which catches and prints any
         * exception from release.
         */
        fun release() {
            val p = player
            if (p != null) {
                Handler(p.applicationLooper).post {
                    safeRelease(p)
                }
            }

            player = null
        }

        private fun releasePlayer(p: ExoPlayer) {
            p.release()
        }

        private fun stopPlayer(p: ExoPlayer) {
            p.stop()
        }

        private fun safeRelease(p: ExoPlayer) {
            try {
                p.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * In multiclass mode the index is first reset to the saved currentIndex, so a reload
         * restarts from the stored position. force is true only for ACTION_RELOAD, and it makes
         * prepareVideo post a WallpaperEvent.
         */
        fun refresh(force: Boolean) {
            when (currentMode) {
                WallpaperMode.MULTICLASS -> {
                    resetIndex()
                    advanceMulticlass(force)
                }

                else ->
                    applySingleMode(force)
            }
        }

        private fun muteVolume(p: ExoPlayer) {
            p.volume = 0f
        }

        private fun unmuteVolume(p: ExoPlayer) {
            p.volume = 1f
        }

        /**
         * This runs on the player looper. refresh then posts prepareVideo to the same looper, so
         * the video is loaded after the surface is set.
         */
        private fun attachSurface(p: ExoPlayer, holder: SurfaceHolder?) {
            p.setVideoSurfaceHolder(holder)
            refresh(false)
        }

        private fun initPlayer() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }

            // The player is bound to the calling thread's looper, or to the main looper when that
            // thread has none. Every later Handler post targets this looper.
            val builder = ExoPlayer.Builder(this@VideoWallpaperService)

            player = builder.setLooper(Looper.myLooper() ?: Looper.getMainLooper()).build()

            val looper = player?.applicationLooper
            if (looper != null) {
                Handler(looper).post {
                    configurePlayer()

                }
            }
        }

        private fun configurePlayer() {
            // REPEAT_MODE_ONE loops each video endlessly. STATE_ENDED is therefore not expected
            // during normal playback.
            player?.repeatMode = Player.REPEAT_MODE_ONE

            player?.addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                }

                // On an error the player is stopped and the failure is reported with the current
                // bean's id and the category name, which is blank when no category is set. Nothing
                // is reported if no bean has been loaded yet.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + error.errorCodeName)
                    player?.stop()
                    currentBean?.let {
                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                categoryName = DetailPresenter.category?.name ?: "",
                                contentId = it.id.toString(),
                                extra = error.errorCodeName,
                            )
                        )
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }

                        Player.STATE_BUFFERING -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }

                        Player.STATE_READY -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                            // Playback starts on READY only while the engine is visible, so a
                            // video prepared while hidden stays paused.
                            if (this@VideoEngine.isVisible) {
                                player?.play()
                            }

                        }
                        Player.STATE_ENDED -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }

                    }
                }
            })
            Tag.printDefault(StringDecoder.decode(""))

            // This prepare runs before any media item is set. The actual media is prepared later
            // in prepareVideo.
            player?.prepare()
        }

        /**
         * The volume rule is 0 when WallPaperModuleHelper.isWallpaperSet() is true and 1
         * otherwise. It overrides any earlier mute or unmute each time the wallpaper becomes
         * visible. play and pause are called only when the playing state differs.
         */
        private fun applyVisibility(visible: Boolean, p: ExoPlayer) {
            if (visible) {
                val isSet = WallPaperModuleHelper.isWallpaperSet()
                Tag.printDefault(StringDecoder.decode("") + isSet)
                if (isSet) {
                    p.volume = 0f
                } else {
                    p.volume = 1f
                }

                if (!p.isPlaying) {
                    Tag.printDefault(StringDecoder.decode(""))
                    p.play()
                }
            } else {
                if (p.isPlaying) {
                    Tag.printDefault(StringDecoder.decode(""))
                    p.pause()
                }
            }
        }

        fun applySingleMode(force: Boolean = false) {
            // Cancelling the timer stops any multiclass rotation once single mode is applied. This
            // happens even if no saved wallpaper is found afterwards.
            timer?.cancel()
            val pair = WallPaperModuleHelper.loadSavedWallpaper()
            if (pair == null) {
                return
            }
            if (player == null) {
                return
            }

            applyBean(pair, force)
        }

        fun advanceMulticlass(force: Boolean = false) {
            Tag.printDefault(
                StringDecoder.decode(
                    ""
                ))
            // Returns without effect when the set, its list or the player is missing, or when the
            // list is empty, so the index stays unchanged in those cases.
            val p = MulticlassWallpaperSetHelper.getMulticlassWallpaperSet()
            val list = p?.wallPapers
            if (list == null) {
                return
            }

            if (list.size == 0) {
                return
            }
            if (player == null) {
                return
            }
            // Modulo wraps the index. Example: with 3 items and index 4, 4 % 3 = 1 selects the
            // second item.
            val pair = list[index % list.size]

            applyBean(pair, force)
            // The index is incremented even if applyBean returns early for an empty path, so an
            // item without a file is skipped on the next advance.
            index++
            if (MulticlassWallpaperSetHelper.isAutoChangeEnabled()) {
                scheduleAutoSwitch()
            }
        }

        private fun prepareVideo(
            path: String,
            p: ExoPlayer,
            bean: WallPaperBean,
            force: Boolean
        ) {
            // Each call replaces the current media item and prepares again. REPEAT_MODE_ONE from
            // configurePlayer keeps looping it.
            val item = MediaItem.fromUri(path)
            p.setMediaItem(item)
            // Scaling to fit with cropping fills the whole surface and trims whatever overflows
            // it.
            p.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            p.volume = if (WallPaperModuleHelper.isWallpaperSet()) 0f else 1f
            p.prepare()

            if (this@VideoEngine.isVisible) {
                p.play()
            } else {
                p.pause()
            }
            // Recorded only after a non-empty path has been handed to the player, so error reports
            // refer to the video that is actually loading.
            currentBean = bean

            // Only forced loads (ACTION_RELOAD) notify EventBus subscribers. Loads triggered by
            // surface creation, timers or taps do not.
            if (force) {
                EventBus.getDefault().post(WallpaperEvent())
            }
        }

        fun resetIndex() {
            val p = MulticlassWallpaperSetHelper.getMulticlassWallpaperSet()
            // Falls back to 0 when no multiclass set is stored.
            index = p?.currentIndex ?: 0
        }

        /**
         * Null once the player has been released. The service's onDestroy then skips the posted
         * super.onDestroy.
         */
        fun getLooper(): Looper? {
            return player?.applicationLooper
        }

        private fun applyBean(
            bean:   WallPaperBean,
            force:  Boolean = false
        ) {
            // A bean without localPathBean yields an empty path and is ignored, leaving the
            // current video playing.
            val path = bean.localPathBean?.path ?: ""
            Tag.printDefault(StringDecoder.decode("") + path)
            if (TextUtils.isEmpty(path)) {
                return
            }
            val p = player ?: return

            Handler(p.applicationLooper).post {
                prepareVideo(path, p, bean,    force)

            }
        }

        /**
         * The volume set here lasts only until the next visibility change or video load, both of
         * which reapply the isWallpaperSet rule.
         */
        fun unmute() {
            val p = player
            if (p != null) {
                Handler(p.applicationLooper).post {
                    unmuteVolume(p)
                }
            }

        }

        fun mute() {
            val p = player
            if (p != null) {
                Handler(p.applicationLooper).post {
                    muteVolume(p)
                }
            }

        }
    }
}
