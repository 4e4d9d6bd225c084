/*
 * Shows a looping preview video for a decorate wallpaper and lets the user pick the rbWx or rbQq
 * preview, tick cbWxChoose and cbQqChoose, and drag an opacity percentage before applying it.
 * Pressing tvSet runs performSet, which may pass through a VIP check and a rewarded ad, and then
 * applyDecorateSettings, which stores the choices in DecorateManager and makes sure overlay and
 * accessibility permissions are granted. setDecorateView then needs the decorate video on disk,
 * downloading it first when it is absent, before saving the wallpaper and showing the success
 * screen. The bean and fromPreview come from the launch intent, and the ExoPlayer is created after
 * layout and follows onStart, onStop and onDestroy.
 */
package com.dalritro.pipi.wallpaper.decorate

import com.google.android.exoplayer2.ExoPlayer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import unnamed.AdContainer
import unnamed.ActionCallback
import unnamed.AdListener6
import unnamed.AdShowController
import unnamed.AppSettings
import unnamed.Consumer2
import unnamed.DecorateManager
import unnamed.DownloadCallback2
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PayCallback2
import unnamed.StringDecoder.decode
import com.google.android.exoplayer2.MediaItem

class DecorateDetailActivity : BaseActivity() {
    /**
     * When true, performSet skips the VIP check and ad gate and applies the settings straight
     * away.
     */
    private var fromPreview: Boolean = false
    /**
     * Stays null if the intent carried no bean; applyDecorateSettings then only saves the flags
     * and opacity, and the player gets no media item.
     */
    private var wallPaperBean: WallPaperBean? = null
    /**
     * Created lazily in initPlayerView, so it is still null during the first onStart.
     */
    private var player: ExoPlayer? = null
    /**
     * Holds the opacity percentage from the drag bar, not a download figure; it starts at 100 and
     * is what applyDecorateSettings passes to saveOpacity.
     */
    var downloadProgress = 100

    companion object {
        /**
         * Starts this screen with the bean as a serializable extra; the extra keys must match the
         * ones readIntentExtras reads back.
         */
        fun launch(context: Context, bean: WallPaperBean,
                   fromPreview: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val t = Intent(context, DecorateDetailActivity::class.java)
            t.putExtra(decode(""), fromPreview)
            t.putExtra(decode(""), bean)
            PageTagHelper.putPageTag(t, tag)
            context.startActivity(t)
        }
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        fromPreview = intent.getBooleanExtra(decode(""), false)
        // A missing bean raises the NullPointerException, which is caught with any cast failure,
        // so wallPaperBean stays null instead of the activity crashing.
        try {
            val b = intent.getSerializableExtra(decode(""))
                ?: throw NullPointerException(decode(""))
            wallPaperBean = b as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail;
    }

    override fun initListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener { t: View? ->
            EventTracker.track(decode(""), EventTracker.buildParams(decode(""),
                decode(""), decode(""), decode("")))
            finish()
        }

        // Maps the drag bar onto both the label and the preview transparency, e.g. progress 0
        // gives alpha 0.1, 50 gives 0.3 and 100 gives 0.5.
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                downloadProgress = progress
                val text = "$progress%"
                // View updates are posted to the main thread whichever thread delivers the
                // callback.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = text
                    findViewById<TextureView>(R.id.playerView).alpha = 0.1f + 0.4f * (progress.toFloat() / 100)
                }
            }
        })
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            performSet()
        }

        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            EventTracker.track(decode(""), EventTracker.buildParams(decode(""),
                decode(""), decode(""), decode("")))
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }
        // Only swaps the static preview image; the applied settings come from the two checkboxes,
        // not from this group.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
            }
        }
    }

    /**
     * Entry point of the set flow; it ends in applyDecorateSettings either directly or after a VIP
     * check or ad.
     */
    private fun performSet() {
        // Ignores taps on tvSet within 1000 ms of the previous accepted one, so the flow cannot
        // start twice.
        if (!DebouncingUtils.isValid(findViewById(R.id.tvSet), 1000)) {
            return
        }
        EventTracker.track(decode(""), EventTracker.buildParams(decode(""),
            decode(""), decode(""), decode("")))

        // At least one of the two checkboxes must be ticked, otherwise only a toast is shown.
        if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked
            && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            ToastUtils.showShort(decode(""))
            return
        }

        // The gate applies only when ads are due and the screen was not opened from a preview; the
        // VIP check applies on success and falls back to the support-author dialog on failure.
        if(shouldShowAd() && !fromPreview){
            WallPaperModuleHelper.checkVipBeforeSet(
                this, EventHelper().apply {
                    bean = wallPaperBean?.apply { beanType = BeanType.WALLPAPER_DYNAMIC }
                    actionType = 5
                    beanType = decode("")
                    fromPage = decode("")
                }, object : PayCallback2<Int, Int> {
                    override fun onSuccess(aInt: Int) {
                        handleSuccess(aInt!!)
                    }

                    override fun onFailure(aInt: Int) {
                        handleFailure(aInt!!)
                    }

                    fun handleSuccess(aInt: Int?) {
                        applyDecorateSettings()
                    }

                    fun handleFailure(aInt: Int?) {
                        triggerShowAd()
                    }
                })
        }else{
            applyDecorateSettings()
        }
    }

    /**
     * Saves both checkbox states and the opacity before any permission check, so these are stored
     * even when the bean is null or permission is refused.
     */
    private fun applyDecorateSettings() {
        val decorateManager = DecorateManager
        decorateManager.setAutoDecorateEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        decorateManager.setWallpaperChangeEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        decorateManager.saveOpacity(downloadProgress)

        // The decorate view is set only when the system is at least M, overlays may be drawn and
        // the accessibility service is on; otherwise DecorateManager asks for permission and a
        // result of 1 continues, anything else shows a toast.
        wallPaperBean?.let { bean ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() &&
                decorateManager.isAccessibilityServiceEnabled(this)
            ) {
                setDecorateView(bean)
            } else {
                decorateManager.requestPermission(this, object : Consumer2<Int?> {
                    override fun call(aInt: Int?) {
                        handleResult(aInt!!)
                    }

                    fun handleResult(aInt: Int?) {
                        if (aInt == 1) {
                            setDecorateView(bean)
                        } else {
                            ToastUtils.showShort(decode(""))
                        }
                    }
                })
            }
        }
    }

    /**
     * Uses the cached decorate video when its file exists; otherwise downloadVideo fetches it and
     * complete repeats the same existence check before saving.
     */
    private fun setDecorateView(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getDecorateVideoPath(this@DecorateDetailActivity, bean)
        val file = File(path)
        if (file.exists()) {
            DecorateManager.saveWallpaper(this, bean)
            // The success screen's closing callback finishes this activity.
            WallPaperModuleHelper.showSetSuccess(this, SetSuccessScene.DECORATE_WALLPAPER, bean, pageTag()
            ) { finish() }
        } else {
            downloadVideo(bean)
        }
    }

    private fun downloadVideo(bean: WallPaperBean) {
        // Shows the download panel with the status 0 hint before the download starts.
        updateDownloadHint(0)

        DownloadHelper.download(this, bean, object : DownloadCallback2<WallPaperBean> {
            override fun progress(current: Int, total: Int) {
                val str = formatProgress(current, total)
                findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = str
            }
            override fun complete(result: WallPaperBean) {
                // The panel is hidden before the destroyed check so it is cleared even if nothing
                // more happens.
                hideDownloadProgress()
                if (isDestroyed) {return}
                val path = WallPaperModuleHelper.getDecorateVideoPath(this@DecorateDetailActivity, bean)
                val file = File(path)
                if (file.exists()) {
                    DecorateManager.saveWallpaper(this@DecorateDetailActivity, bean)
                    WallPaperModuleHelper.showSetSuccess(
                        this@DecorateDetailActivity, SetSuccessScene.DECORATE_WALLPAPER,
                        bean, pageTag()
                    ) { finish() }
                }
            }
            override fun fail() {
                hideDownloadProgress()
            }
        })
    }

    /**
     * True only when AdManager allows ads, the user holds none of the three VIP kinds, and either
     * the source check passes or no wallpaper has been set yet.
     */
    private fun shouldShowAd(): Boolean {
        return (AdManager.shouldShowAd()
                && !AppSettings.hasType1Vip()
                && !AppSettings.hasType2Vip()
                && !AppSettings.hasPremiumVip()
                && (AppSettings.isSameSource(288)
                || !WallPaperModuleHelper.isWallpaperSet()))
    }

    /**
     * Shows the support-author dialog; confirming bumps a counter and loads a motivational ad into
     * flDetailDecorateAd, bypassing the usual ad limit.
     */
    private fun triggerShowAd() {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = wallPaperBean
            actionType = 5
            fromPage = decode("")
        }, object : ActionCallback{
            override fun onConfirm() {
                AppSettings.addCount(decode(""), 1)
                // 开始播放广告
                AdShowController.Builder(
                    decode(""), decode(""), AdType.MOTIVATIONAL
                ).setBypassLimit()
                    .withAdContainer(AdContainer().apply { setContainer(findViewById<FrameLayout>(R.id.flDetailDecorateAd)) })
                    .withListener(object : AdListener6() {
                        // finished and closed both come after a watched ad: the settings apply once
                        private var applied = false

                        private fun applyOnce() {
                            if (applied) return
                            applied = true
                            applyDecorateSettings()
                        }

                        override fun onAdLoaded(adController: AdShowController) {
                            super.onAdLoaded(adController)
                            EventTracker.track(decode("")
                                ,EventTracker.buildParams(decode("")
                                    ,decode(""),
                                    null, decode(""), decode("")))
                        }

                        override fun onAdClosed(adController: AdShowController) {
                            EventTracker.track(decode("")
                                , EventTracker.buildParams(decode("")
                                    , decode(""), decode(""), decode("")
                                    , decode("")))
                            applyOnce()
                        }

                        // A failed ad still applies the settings, so the user is not blocked when
                        // no ad is available.
                        override fun onAdFailed(adController: AdShowController) {
                            AppSettings.updateAdRecord()
                            applyOnce()
                        }

                        // Both a shown ad and a failed one update the ad record, which later ad
                        // decisions may read.
                        override fun onAdShowed(adController: AdShowController) {
                            AppSettings.updateAdRecord()
                        }

                        override fun onAdFinished(adController: AdShowController) {
                            applyOnce()
                        }

                    }).build().loadAd(this@DecorateDetailActivity)
            }
        })
    }

    /**
     * Makes the download panel visible, clears the old progress text and picks the hint by status:
     * 0 and 1 have their own hints, any other value leaves it blank.
     */
    private fun updateDownloadHint(status: Int = 0) {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        val text = when(status) {
            0 -> decode("")
            1 -> decode("")
            else -> ""
        }
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = text
    }

    /**
     * Converts a current/total pair into a whole percentage via two rounded decimals, e.g. 50 of
     * 200 gives 0.25, then "0.25", then 25%; any exception while formatting yields an empty
     * string.
     */
    private fun formatProgress(i: Int, i1: Int): String {
        val f = i.toFloat() / i1
        return try {
            val temp = NumberUtils.format(f, 2)
            val ff = (temp.toFloat() * 100).toInt()
            "$ff%"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Hides the panel and blanks both texts so the next download starts from a clean state.
     */
    private fun hideDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitle).text = decode("")
        initPlayerView()
    }

    private fun initPlayerView() {
        // Posting to the TextureView delays player creation until the view is attached and laid
        // out.
        findViewById<TextureView?>(R.id.playerView)?.post {
                player = ExoPlayer.Builder(this).build()
                // Repeat-one plus playWhenReady keeps the preview looping and starts it without
                // waiting for onStart.
                player?.setRepeatMode(Player.REPEAT_MODE_ONE)
                player?.playWhenReady = true
                player?.prepare()
                player?.setVideoTextureView(findViewById<TextureView>(R.id.playerView))
                wallPaperBean?.let {
                    val path = WallPaperModuleHelper.getPreviewVideoPath(this,it)
                    val file = File(path)
                    // Prefers the local preview file, then videoUrl, and falls back to downloadUrl
                    // when videoUrl is empty.
                    val curl = if(file.exists()) Uri.fromFile(file) else {
                        val videoUrl = it.videoUrl
                        if (!TextUtils.isEmpty(videoUrl)) {
                            Uri.parse(videoUrl)
                        } else {
                            Uri.parse(it.downloadUrl)
                        }
                    }
                    val mediaItem = MediaItem.fromUri(curl)
                    player?.setMediaItem(mediaItem)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping and releasing frees the decoder and texture; the player must not be used after
        // this.
        player?.stop()
        player?.release()
    }

    override fun onStart() {
        super.onStart()
        // Has no effect before initPlayerView has created the player; later calls resume playback
        // paused in onStop.
        player?.play()
        EventTracker.track(decode(""), EventTracker.buildParams(decode(""),
            decode(""), null, decode("")))
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }


}
