/*
 * A bottom popup that sets the bean as a static wallpaper on the home screen, the lock screen or
 * both. A tap first checks the API level and shows the progress overlay. It then downloads the
 * file through DownloadHelper, which succeeds at once when the file is already on disk, and
 * applies it with WallPaperModuleHelper.setStaticWallpaper. onResult closes the popup and either
 * reports success or shows a toast.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DownloadCallback2
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * 设置静态壁纸: 选择桌面 / 锁屏 / 同时设置, 先下载图片再交给 WallpaperManager.
 */
class SetupStaticWallpaperDialog(
    private val activity: Activity,
    private val bean: WallPaperBean,
) : BaseBottomPopupView(activity) {

    enum class StaticWallpaperType { DESKTOP, LOCK, ALL }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_setup_wallpaper

    override fun bindListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { setWallpaper(StaticWallpaperType.DESKTOP) }
        findViewById<ImageView>(R.id.lock).setOnClickListener { setWallpaper(StaticWallpaperType.LOCK) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { setWallpaper(StaticWallpaperType.ALL) }
    }

    private fun setWallpaper(type: StaticWallpaperType) {
        // LOCK and ALL need Android 7.0 (API 24), where WallpaperManager gained lock-screen
        // targets; on older versions only DESKTOP proceeds.
        if (type != StaticWallpaperType.DESKTOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        DownloadHelper.download(activity, bean, object : DownloadCallback2<WallPaperBean> {
            override fun onSuccess(t: WallPaperBean) {
                val path = WallPaperModuleHelper.wallpaperLocalPath(activity, t)
                // Any exception while applying counts as failure, so onResult still runs and hides
                // the overlay.
                val success = try {
                    WallPaperModuleHelper.setStaticWallpaper(activity, path, type)
                } catch (e: Exception) {
                    false
                }
                onResult(success)
            }

            override fun onFailure() = onResult(false)
        })
    }

    private fun onResult(success: Boolean) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
        // The popup closes on both outcomes; on success the dialog's own bean is passed on, not
        // the downloaded t.
        dismiss()
        if (success) {
            WallPaperModuleHelper.onSetSuccess(
                activity, SetSuccessScene.STATIC_WALLPAPER, bean, PageTagHelper.getPageTag(activity)
            )
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
