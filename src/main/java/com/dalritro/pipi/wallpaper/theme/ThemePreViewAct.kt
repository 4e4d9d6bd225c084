/*
 * Shows a full-screen preview of a theme's wallpaper together with the theme's first carousel
 * image. initParams reads a ThemeWallpaperBean and a ThemeBean from intent extras and leaves
 * either field null if it is missing or of another type. initData relies on those fields: it picks
 * video or image display by wpType and loads the preview image. Video goes through a lazily built,
 * muted, looping ExoPlayer that onDestroy releases.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import com.google.android.exoplayer2.Player
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.ImageLoader2
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer

/**
 * Describe. 主题预览页
 **/
class ThemePreViewAct : BaseActivity() {

    companion object {
        /**
         * Extra key under which callers pass the ThemeWallpaperBean that initParams reads.
         */
        @JvmField
        val wallpaperExtraKey = StringDecoder.decode("")
    }

    /**
     * 目标主题壁纸
     */
    var wallpaperBean: ThemeWallpaperBean? = null

    /**
     * 目标主题
     */
    var themeBean: ThemeBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }


    /**
     * The player repeats its single item, starts as soon as it is ready and plays silently. It is
     * created only on first access.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 0f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Touching the lazy property here builds a player if none was made yet, so release is
        // called whether or not a video was shown.
        exoPlayer.release()
    }

    /**
     * 加载视频壁纸
     */
    private fun loadVideoWallpaper(info: ThemeWallpaperBean) {
        // wpUrl is turned into a URI-based MediaItem. prepare then starts loading, and playback
        // begins automatically because playWhenReady is set.
        val mediaItem = MediaItem.fromUri(info.wpUrl)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }

    /**
     * 加载图片壁纸
     */
    private fun loadImageWallpaper(info: ThemeWallpaperBean) {
        // Custom wallpapers are parsed into a Uri before loading. Others are passed to the loader
        // as the plain wpUrl string.
        if (info.isCustom) {
            ImageLoader2.with(this)
                .load(Uri.parse(info.wpUrl))
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        } else {
            ImageLoader2.with(this)
                .load(info.wpUrl)
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        }
    }

    override fun initData() {
        super.initData()
        wallpaperBean?.let { theme ->
            if (theme.wpType == 0) { //视频壁纸
                findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                    visibility = View.VISIBLE
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    setPlayer(exoPlayer)
                }
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.GONE
                loadVideoWallpaper(theme)
            } else if (theme.wpType == 1) {
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.VISIBLE
                findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                    visibility = View.GONE
                }
                loadImageWallpaper(theme)
            }
        }
        // Only the first carousel entry is used. A null or empty list loads no preview image.
        themeBean?.carousels?.let {
            if (it.size > 0) {
                ImageLoader2.with(this)
                    .load(it[0].url)
                    .into(findViewById<ImageView>(R.id.imgThemePre))
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    override fun initParams() {
        super.initParams()
        // A missing extra yields null, and the type check drops values of any other class, so
        // wallpaperBean keeps its null default.
        intent.getSerializableExtra(wallpaperExtraKey)?.let {
            if (it is ThemeWallpaperBean) {
                wallpaperBean = it
            }
        }
        // The theme is read under ThemeDetailAct's key, so callers must use that constant when
        // starting this screen.
        intent.getSerializableExtra(ThemeDetailAct.themeExtraKey)?.let {
            if (it is ThemeBean) {
                themeBean = it
            }
        }
    }

}
