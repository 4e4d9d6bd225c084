/*
 * Launch screen that shows an animated progress bar and then asks the user to accept the privacy
 * terms through a dialog before going on. Agreeing maps to code 200: it records a tracking event,
 * increments the launch count and starts LauncherPresenter. A disagreement of type 2 maps to code
 * 500, which replaces this screen with the guest-mode wallpaper list. Any other disagreement type
 * leaves the user on this screen.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import kotlinx.android.synthetic.main.activity_launcher.*
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.PrivacyCallback
import unnamed.StringDecoder
import unnamed.openPrivacyDialog

class MyLauncherActivity : BaseOldActivity() {
    companion object {
        @JvmField
        val LAUNCH_EXTRA=StringDecoder.decode("")
        @JvmField
        val LAUNCH_EXTRA_FLAG=StringDecoder.decode("")
    }
    override fun getLayoutId() = R.layout.activity_launcher
    fun getCachedView(id: Int): View? = findViewById(id)
    override fun isFullScreen() = false
    //airpods识别连接蓝牙的标识
    private val isAirpodsBluetooth by lazy { intent.getBooleanExtra(StringDecoder.decode(""), false) }
    /**
     * The presenter is created on its first use in loadUserSource, so it exists only after the
     * user has agreed.
     */
    private val launcherPresenter by lazy {
        LauncherPresenter(this)
    }
    private fun openGuestModeList() {
        startActivity(Intent(this, GuestModeWallpaperListAct::class.java))
        // Finishing here takes the launcher off the back stack, so pressing Back in the guest list
        // does not return to it.
        finish()
    }

    override fun onBackPressed() {
        // When the intent flag is set, Back is ignored and the activity stays open.
        if (isAirpodsBluetooth) {
            return
        }
        super.onBackPressed()
    }

    override fun initViews() {
        super.initViews()
        progressLaunch.startAnimation()
    }

    override fun initData() {
        // 200：正常启动；500：进入游客模式
        loadLaunchData {
            when (it) {
                200 -> {
                    loadUserSource()
                }
                500 -> {
                    openGuestModeList()
                }
            }
        }
    }
    private fun loadLaunchData(function: (Int) -> Unit) {
        openPrivacyDialog(object : PrivacyCallback {
            override fun onAgree() {
                function(200)
            }
            override fun onDisagree(type: Int) {
                // Only type 2 produces a callback, so any other disagreement type leaves the
                // launcher waiting.
                if (type == 2) {
                    function(500)
                }
            }
        })
    }
    fun loadUserSource() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
        // The count goes up once for each launch the user agreed to, before the presenter starts.
        AppSettings.incrementLaunchCount()
        launcherPresenter.start()
    }
}
