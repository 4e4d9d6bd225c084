/*
 * Runs a wallpaper-making screen that extends the video maker: it plays the video into its own
 * TextureView, shows a QQ or WeChat preview image chosen by a radio group, and maps a drag slider
 * to the video's opacity. Download starts only when at least one target checkbox is ticked. It
 * also needs overlay drawing and the accessibility service, and requests them through
 * DecorateManager if they are missing. Once the content is ready, the checkbox states, the slider
 * value and a wallpaper entry pointing at outputFileName are saved to DecorateManager, and a
 * non-cancelable success dialog is shown.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import unnamed.Consumer2
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.Callback2
import unnamed.DecorateManager
import unnamed.DialogFactory.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class MakeWeChatActivity : MakeVideoActivity() {

    /**
     * Backing flag for the isPreviewAllowed and setPreviewAllowed overrides below.
     */
    private var playing = false
    /**
     * Last slider value; it starts at 100, which maps to the highest alpha of 0.8, and
     * loadDownloadedContent saves it through saveOpacity.
     */
    private var progress = 100


    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    override fun initView() {
        super.initView()
        // The close icon is hidden, so the back title row is the exit path on this screen.
        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE

    }

    override fun setupListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), getSourceName(),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            // The event is tracked first, then the screen closes.
            finish()
        }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(
            object : DragProgressBar.ProgressCallBack {

                override fun onProgressChanged(c: Int) {
                    progress = c
                    val alphaText = "${c}%"
                    // The text and alpha changes are posted to the UI thread, because views must
                    // only be touched there.
                    runOnUiThread {
                        findViewById<TextView>(R.id.tvAlphaNum).text = alphaText
                        val tt = findViewById<TextureView>(R.id.makeWeChatPlayerView)
                        // Maps 0..100 onto an alpha of 0.4..0.8; for example, c=0 gives 0.4, c=50
                        // gives 0.6 and c=100 gives 0.8, so the video never becomes fully clear or
                        // fully opaque.
                        tt.alpha = 0.4f + 0.4f*(c/100f)
                        Log.e(StringDecoder.decode(""), "${StringDecoder.decode("")}${tt.alpha}")
                    }
                }

            })
        //qq微信设置
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Only the preview image changes here; which targets are applied comes from the
        // checkboxes, not from this radio group.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView)
                        .setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView)
                        .setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
            }
        }

    }

    override fun preparePlayer() {
        super.preparePlayer()
        // Runs after the parent prepares exoPlayer, then sends its video output to this layout's
        // TextureView, which is the same view whose alpha the slider changes.
        exoPlayer.setVideoTextureView(findViewById<TextureView>(R.id.makeWeChatPlayerView))
    }

    override fun isPreviewAllowed(): Boolean {
        return playing
    }

    override fun setPreviewAllowed(preview: Boolean) {
        playing = preview
    }

    override fun loadDownloadedContent() {
        // Stores the current checkbox states and the slider opacity before saving the wallpaper.
        DecorateManager.apply {
            setAutoDecorateEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
            setWallpaperChangeEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
            saveOpacity(progress)
            saveWallpaper(this@MakeWeChatActivity
                , WallPaperBean().apply {
                    userMakeWallpaper = true
                    // Links the saved wallpaper to the file produced by the download through
                    // outputFileName.
                    userMakeWallpaperId = outputFileName
                })
        }
        // The dialog is not cancelable, so the user must act on it before going on.
        DialogBuilder(this)
            .setCancelable(false)
            .setDialog(
                MakeWallpaperSetUpDialog(this, SetUpDialogType.success
                    , null, getPageName())
            )
            .show()
    }

    override fun startDownload() {
        // If neither checkbox is ticked, a toast is shown and nothing is downloaded or requested.
        if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked
            && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked){
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        //获取权限
        if (canDrawOverlay()) {
            // All requirements are already met, so the inherited download starts at once.
            super.startDownload()
        } else {
            DecorateManager.requestPermission(this,object : Consumer2<Int?> {

                override fun call(state: Int?) {
                    // Only a state of exactly 1 continues the download; null or any other value
                    // shows a toast and a non-cancelable failure dialog.
                    if (state == 1) {
                        //开始下载
                        super@MakeWeChatActivity.startDownload()
                    } else {

                        ToastUtils.showShort(StringDecoder.decode(""))
                        DialogBuilder(this@MakeWeChatActivity)
                            .setCancelable(false)
                            .setDialog(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.failure, null))
                            .show()
                    }
                }
            })
        }
    }

    private fun canDrawOverlay(): Boolean {
        // Returns true only when the API level is 23 or higher, overlay drawing is granted and the
        // accessibility service is enabled; any missing piece sends startDownload into the
        // permission request.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            false
        } else if (!PermissionUtils.isGrantedDrawOverlays()) {
            false
        } else DecorateManager.isAccessibilityServiceEnabled(this)
    }
}
