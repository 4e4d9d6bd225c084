/*
 * Shows a looping, muted video from a local file in an overlay window added through WindowManager,
 * and is controlled through a bound binder. onCreate starts the foreground service, and onBind
 * creates the DecorateBinder that holds the overlay state. show() first inflates the view and
 * points the shared player at its TextureView, then adds the view to the window, and only then
 * starts playback. removeView2() undoes this, and onDestroy calls it through release().
 */
package com.dalritro.pipi.wallpaper.decorate

import com.google.android.exoplayer2.ExoPlayer

import android.app.Service
import com.google.android.exoplayer2.Player
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import unnamed.DecorateManager
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem

class DecorateService : Service() {

    /**
     * Set only in onBind, so if the service is never bound this stays null and onDestroy does no
     * cleanup.
     */
    private var binder: DecorateBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        Tag.printDefault(StringDecoder.decode(""))
        // Each bind creates a new binder and replaces the one held in this field.
        binder = DecorateBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.printDefault(StringDecoder.decode(""))
        // 启动服务
        MyForegroundService.controller.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release only hides the overlay; see DecorateBinder.release.
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class DecorateBinder : Binder() {
        // 壁纸数据
        var wallPaperBean: WallPaperBean? = null

        // 状态：0--未展示  1：展示中
        private var state = 0
        // 悬浮窗口显示的视图
        private var decorateView: ViewGroup? = null
        // 窗口管理器
        private val winManager: WindowManager by lazy {
            // Lazy, so the window manager is first fetched when show() adds the view.
            getSystemService(StringDecoder.decode("")) as WindowManager
        }
        // 布局参数
        private val wmParams: WindowManager.LayoutParams by lazy {
            // Built once with default values and reused for every addView call.
            WindowManager.LayoutParams()
        }
        // 播放视频
        private val exoPlayer: ExoPlayer by lazy {
            // Built on first use and kept for the binder's lifetime. prepare() runs before any
            // media item is set; playWallpaper sets the item later.
            ExoPlayer.Builder(this@DecorateService).build()
                .apply {
                    // 循环播放
                    setRepeatMode(Player.REPEAT_MODE_ONE)
                    // 音量为0
                    volume = 0f
                    playWhenReady = true
                    // 预设
                    prepare()
                }
        }

        /**
         * state only ever holds 0 (hidden) or 1 (showing).
         */
        val isHidden: Boolean get() = state == 0
        private val isShowing: Boolean get() = state == 1

        /**
         * 显示在桌面上
         */
        fun show() {
            try {
                // Repeated show calls return here while the overlay is showing.
                if (isShowing) return
                // 显示
                state = 1
                // 创建视图
                decorateView = createDecorateView(this@DecorateService)
                // 添加视图到window管理器中
                winManager.addView(decorateView, wmParams)
                // 播放壁纸
                playWallpaper(this@DecorateService)
            } catch (e: Exception) {
            }
        }

        /**
         * 隐藏
         */
        fun removeView2() {
            // Returns before touching exoPlayer, so hiding a binder that was never shown does not
            // build the player.
            if (state == 0) return
            // 暂停播放
            exoPlayer.pause()
            // 视图不可见
            decorateView?.visibility = View.GONE
            // 从窗口移除
            decorateView?.let { winManager.removeView(it) }
            // 视图赋值为null
            decorateView = null
            // 状态为隐藏
            state = 0
        }

        /**
         * 播放壁纸
         */
        fun playWallpaper(context: Context) {
            // 当前选择的壁纸
            val wallpaperBean = DecorateManager.getWallpaperBean()
            // If there is no selected wallpaper or its file is missing, nothing new is queued and
            // the player keeps its earlier item.
            if (wallpaperBean != null) {
                val localPath = WallPaperModuleHelper.wallpaperLocalPath(context, wallpaperBean)
                val file = File(localPath)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val mediaItem = MediaItem.fromUri(uri)
                    exoPlayer.apply {
                        setMediaItem(mediaItem)
                        play()
                    }
                }
            }
        }

        /**
         * 创建装扮视图
         */
        fun createDecorateView(context: Context): ViewGroup {
            // Inflated with a null root, so the window size and position come only from wmParams
            // when the view is added.
            return (LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_decorate_view_window, null
                ) as ViewGroup)
                .apply {
                    // The layout must contain a TextureView with this id; a missing view would
                    // throw when alpha is set.
                    val textureView = findViewById<TextureView>(R.id.player)
                    // 透明度
                    textureView.alpha = DecorateManager.getSavedAlpha()
                    // 设置播放视图
                    exoPlayer.setVideoTextureView(textureView)
                }
        }

        /**
         * 释放资源
         */
        fun release() {
            // Hides the view and pauses the player, which is kept for reuse.
            removeView2()
        }
    }
}
