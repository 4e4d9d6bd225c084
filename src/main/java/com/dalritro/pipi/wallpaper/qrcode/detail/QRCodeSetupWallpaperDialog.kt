/*
 * Bottom popup that lets the user apply a saved image file as the desktop wallpaper, the
 * lock-screen wallpaper or both, and reports each tap through EventTracker2. Choosing a target
 * calls setWallpaper, which shows a progress overlay and runs
 * WallPaperModuleHelper.setStaticWallpaper in a coroutine. It then stores the outcome and the
 * chosen type, hides the overlay and dismisses. onDismiss reads those two fields to either post a
 * SetResultEvent or report a failure with a toast, so they must be written before dismiss is
 * called.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.DialogFactory
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.SetResultEvent
import unnamed.withMainContext

class QRCodeSetupWallpaperDialog(
    val mContext: Context,
    val qrCodeWpBean: QRCodeWpBean,
    private val savedFilePath: String
) : BaseBottomPopupView(mContext) {
    /**
     * Stays false until setStaticWallpaper returns, so closing the dialog without choosing a
     * target takes the failure path in onDismiss.
     */
    private var success = false
    /**
     * Defaults to DESKTOP and is overwritten only after a wallpaper attempt finishes.
     */
    private var wallpaperType = SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    /**
     * Every report attaches the bean id as ext1.
     */
    private fun trackEvent(actionType: String, action: String) {
        EventTracker2.report(
            StringDecoder.decode(""), EventTracker2.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType,
                action,
                ext1 = qrCodeWpBean.id.toString(),
            )
        )
    }

    override fun bindListeners() {
        // Reported once, when the listeners are bound.
        trackEvent("", StringDecoder.decode(""))
        findViewById<ImageView>(R.id.close).setOnClickListener(this::onCloseClick)
        findViewById<ImageView>(R.id.lock).setOnClickListener(this::onLockClick)
        findViewById<ImageView>(R.id.desktop).setOnClickListener(this::onDesktopClick)
        findViewById<ImageView>(R.id.allSetup).setOnClickListener(this::onAllClick)
    }

    interface OnSetupResultListener {
        fun onResult(success: Boolean, type: SetupStaticWallpaperDialog.StaticWallpaperType)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onLockClick(view: View) {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // Below API 24 (N), the lock and combined targets stop here with a toast and never reach
        // setWallpaper; the desktop target has no such check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.LOCK)
    }

    private fun onDesktopClick(view: View) {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
    }

    private fun onAllClick(view: View) {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.ALL)
    }

    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unconfined starts the coroutine on the calling thread and keeps running there until
            // its first suspension.
            lifecycleScope.launch(Dispatchers.Unconfined) {
                success = WallPaperModuleHelper
                    .setStaticWallpaper(context, savedFilePath, type)
                // wallpaperType is assigned before dismiss because onDismiss reads it to decide
                // which event to post.
                withMainContext {
                    hideProgressOnMain()
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    private fun hideProgressOnMain() {
        // post queues the hide on the view's message queue instead of running it inline.
        post {
            hideProgress()
        }
    }

    private fun hideProgress() {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
    }

    companion object {
        fun show(context: Context, bean: QRCodeWpBean, savedFilePath: String) {
            // Tapping outside does not close this dialog.
            DialogFactory.Builder(context)
                .dismissOnTouchOutside(false)
                .withPopupView(QRCodeSetupWallpaperDialog(context, bean, savedFilePath))
                .show()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (success) {
            // A success posts SetResultEvent(true) for DESKTOP on any device. For LOCK or ALL it
            // posts only when RomUtils does not detect a Xiaomi ROM; for example, LOCK on a Xiaomi
            // device posts nothing.
            if (wallpaperType == SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
                EventBus.getDefault().post(SetResultEvent(true))
            }
        } else {
            // This failure branch also runs when the dialog closes before any attempt, because
            // success is still false.
            EventTracker2.report(
                StringDecoder.decode(""),
                EventTracker2.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    ext1 = qrCodeWpBean.id.toString()
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
