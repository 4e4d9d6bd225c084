/*
 * Turns the video-making screen into one that applies the finished video through ChargeManager. On
 * API 23 and up, the download starts only when the draw-overlay permission is granted. If it is
 * missing, a dialog leads the user to the system setting, and the download begins only after they
 * grant it. When the download ends, loadDownloadedContent wraps the output file in a user-made
 * bean, applies it, and shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_video.*
import unnamed.DialogFactory
import unnamed.StringDecoder

/**
 * Charge 的视频制作
 */
class MakeChargeoActivity : MakeVideoActivity() {

    override fun setupListeners() {
        super.setupListeners()
        // This runs after super.setupListeners, so the base setup is finished before this label is
        // set.
        tvSetWallpaper.setText(StringDecoder.decode(""))
    }

    override fun getPageName(): String {
        // The same page name is also passed to the success dialog in loadDownloadedContent.
        return StringDecoder.decode("")
    }

    override fun loadDownloadedContent() {
        val wallpaperBean = WallPaperBean().apply {
            userMakeWallpaper = true
            // The bean is linked to the file just produced through outputFileName, which comes
            // from the base class.
            userMakeWallpaperId = outputFileName
        }
        ChargeManager.applyWallpaper(this, wallpaperBean)
        // The dialog cannot be cancelled, so the user has to leave it through its own controls.
        DialogFactory.DialogBuilder(this).setCancelable(false).setView(
            MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageName())
        ).show()
    }

    override fun startDownload() {
        // 充电秀需要悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.startDownload()
            } else {
                // Without the permission, nothing is downloaded here; the download now depends on
                // the user opening the setting from this dialog.
                DialogFactory.DialogBuilder(this).setView(
                    RequestFloatPermissionDialog(this, object : RequestFloatPermissionDialog.FloatCallback {
                        override fun openFloatSetting() {
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    // The super@MakeChargeoActivity call reaches the base download
                                    // directly and skips this override's permission check.
                                    super@MakeChargeoActivity.startDownload()
                                }

                                override fun onDenied() {
                                    // A denial only shows a toast, and no download starts; the
                                    // user must trigger it again.
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            })
                        }
                    })
                ).show()
            }
        } else {
            // Below API 23, there is no runtime check for the overlay permission.
            super.startDownload()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }
}
