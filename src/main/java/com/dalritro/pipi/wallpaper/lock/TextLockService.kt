/*
 * Puts a full-screen text unlock overlay over other apps while a client holds this service bound,
 * with a clock and the cached wallpaper video playing behind it. onBind creates a TextLockBinder,
 * whose showLock inflates the layout, starts the clock timer, adds the view through the
 * WindowManager and starts the video. hideLock undoes those steps. showState guards both
 * directions against running twice. A correct unlock, a successful secret-protection check, and
 * release from onDestroy all end in hideLock. One lazily built ExoPlayer is reused across shows
 * and is bound to each newly inflated TextureView.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import com.google.android.exoplayer2.Player
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class TextLockService : Service() {
    /**
     * Replaced on every onBind, so onDestroy only releases the most recently created binder.
     */
    private var binder: TextLockBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class TextLockBinder : Binder() {

        /**
         * The window type depends on the SDK level because TYPE_APPLICATION_OVERLAY exists only
         * from Android O (API 26); older releases get TYPE_SYSTEM_ERROR. FLAG_NOT_FOCUSABLE keeps
         * the window from taking key input focus, and MATCH_PARENT with FLAG_LAYOUT_IN_SCREEN
         * makes it cover the whole screen.
         */
        private val wmParams by lazy {
            val params = WindowManager.LayoutParams()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            }
            params.format = PixelFormat.TRANSPARENT
            params.gravity = Gravity.CENTER
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            params.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            params.x = 0
            params.y = 0
            params.dimAmount = 0.6f
            params.alpha = 1.0F
            params
        }

        /**
         * Lazy, so the system service is looked up on the first show or hide rather than when the
         * binder is created.
         */
        private val winManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /**
         * Assigned by showLock and cleared by hideLock; updateClock and hideLock do nothing to it
         * while it is null.
         */
        private var lockView: ViewGroup? = null

        /**
         * Replaced by each startTimer and cancelled by release. hideLock does not cancel it, so
         * later ticks still run, but they change nothing because lockView is null.
         */
        var clockTimer: Timer? = null

        /**
         * Both formats are applied to the same Date instance, so the time and date text always
         * come from one moment.
         */
        private fun updateClock(){
            lockView?.apply {
                val date = Date()
                val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
                val timeStr: String = sdf.format(date)
                val sdf2 = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
                val dateStr: String = sdf2.format(date)

                findViewById<TextView>(R.id.tvTime).text = timeStr
                findViewById<TextView>(R.id.tvDate).text = dateStr
            }
        }

        /**
         * Cancelling first keeps repeated shows from stacking timers. The first tick comes 10 s
         * after scheduling and then every 10 s. The task runs on the Timer's own thread, not the
         * UI thread, so the view update goes through runOnMain.
         */
        private fun startTimer(){
            clockTimer?.cancel()
            clockTimer = Timer()
            clockTimer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnMain {
                        updateClock()
                    }
                }
            }, 10000L, 10000L)
        }

        /**
         * Only 0 (hidden) and 1 (showing) are ever assigned.
         */
        private var showState = 0

        fun release(){
            clockTimer?.cancel()
            hideLock()
        }

        fun isHidden() = showState == 0

        private fun isShowing() = showState == 1

        /**
         * The early return keeps removeView from being called on a view that was already removed.
         * The player is only paused, not released, so the next showLock can reuse it.
         */
        fun hideLock() {
            if (isHidden()) return
            exoPlayer.pause()
            lockView?.visibility = View.GONE
            lockView?.let {
                winManager.removeView(it)
            }
            lockView = null
            showState = 0
        }

        fun showLock() {
            try {
                if (isShowing()) return
                // Set before inflating, so a second showLock call that arrives during setup
                // returns at the isShowing check.
                showState = 1
                lockView = getTextLockViewLayout(this@TextLockService)
                startTimer()
                // The view is inflated without a parent, so wmParams alone decides its window size
                // and placement.
                winManager.addView(lockView, wmParams)
                EventTracker.trackEvent(
                    eventId = StringDecoder.decode(""),
                    eventContent = EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        compName = StringDecoder.decode(""),
                    )
                )
                //播放背景视频
                playLockWallpaper(this@TextLockService)
            } catch (e: Exception) {

            }
        }

        /**
         * Only records an event and shows a toast; it does not change pwdProtectView's visibility.
         */
        private fun onForgetPwdClick(v: View){
            EventTracker.trackEvent(
                eventId = StringDecoder.decode(""),
                eventContent = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
        }

        /**
         * Built on first access, which is inside getTextLockViewLayout during the first show. It
         * loops a single item, starts muted and plays as soon as it is ready. The media item
         * itself comes later from playLockWallpaper.
         */
        private val exoPlayer by lazy {
            ExoPlayer.Builder(this@TextLockService).build().apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setVolume(0f)
                setPlayWhenReady(true)
                prepare()
            }
        }

        /**
         * Each call inflates a fresh tree, sets the locker to UNLOCK mode, and wires the unlock,
         * forget-password and secret-protection callbacks back into this binder.
         */
        fun getTextLockViewLayout(context: Context): ViewGroup = (LayoutInflater.from(context)
            .inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup)
            .also { rootLayout ->
                rootLayout.findViewById<TextLockerView>(R.id.textLockView).setCurMode(
                    LockViewMode.UNLOCK
                )

                // FINISH_UNLOCK records the check time and hides the overlay. ERROR_UNLOCK only
                // recolours and rewrites the hint, so the overlay stays up. Any other state is
                // ignored.
                rootLayout.findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { state ->
                    if (state == LockViewState.FINISH_UNLOCK) {
                        EventTracker.trackEvent(
                            eventId = StringDecoder.decode(""),
                            eventContent = EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                            )
                        )
                        TextLockManager.recordCheckTime()
                        hideLock()
                    } else if (state == LockViewState.ERROR_UNLOCK) {
                        EventTracker.trackEvent(
                            eventId = StringDecoder.decode(""),
                            eventContent = EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                            )
                        )
                        rootLayout.findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(StringDecoder.decode("")))
                        rootLayout.findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                    }
                }
                rootLayout.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener(this::onForgetPwdClick)
                rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {

                    // Closing hides only the protection panel and leaves the lock up. onSuccess
                    // removes the whole overlay.
                    override fun onClose() {
                        rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.GONE
                    }

                    override fun onSuccess() {
                        hideLock()
                    }
                })
                // The earlier TextureView went away with the removed view, so each newly inflated
                // one is attached to the shared player.
                rootLayout.findViewById<TextureView>(R.id.player).also { view ->
                    exoPlayer.setVideoTextureView(view)
                }
        }

        /**
         * Does nothing when there is no cached wallpaper or its local file is missing, in which
         * case the player keeps whatever item it had. Volume is 1 when isTextLockForced() is true
         * and 0 otherwise; for example, a forced lock plays the video with sound.
         */
        fun playLockWallpaper(context: Context) {
            val wallpaperBean = TextLockManager.getCachedWallPaper()
            if(null != wallpaperBean){
                val videoFile = File(WallPaperModuleHelper.wallpaperLocalPath(context,wallpaperBean))
                if(videoFile.exists()){
                    val uri = Uri.fromFile(videoFile)
                    exoPlayer.setMediaItem(MediaItem.fromUri(uri))
                    //是否开启背景视频声音
                    if(TextLockManager.isTextLockForced()){
                        exoPlayer.setVolume(1f)
                    }else{
                        exoPlayer.setVolume(0f)
                    }
                    exoPlayer.play()
                }

            }
        }
    }
}
