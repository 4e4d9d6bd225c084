/*
 * Applies a wallpaper bean through DecorateManager, but only once both the draw-overlay permission
 * and the accessibility service are available. decorateWallpaper checks
 * DecorateChecker.canDecorate. When that check fails, it opens PermissionForDecorateViewDialog
 * with a callback that runs the same apply step. That dialog's onDismiss runs the callback only if
 * the check passes at that moment. Applying turns on auto-decorate and wallpaper change, sets
 * level 100, saves the bean, then shows a non-cancelable success dialog.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.StringDecoder

class AssortedDecorate(val activity: Activity) {

    fun decorateWallpaper(bean: WallPaperBean?) {


        // A null bean returns at once, so no permission dialog appears and nothing is saved.
        bean?:return
        if (DecorateChecker.canDecorate(activity.applicationContext)) {
            applyWallpaperDecorate(bean)
        } else {
            activity.run {
                DialogFactory.DialogBuilder(activity)
                    .setDialog(PermissionForDecorateViewDialog(mContext = this) {
                        applyWallpaperDecorate(bean)
                    })
                    .show()
            }
        }

    }

    private fun applyWallpaperDecorate(bean: WallPaperBean) {
        DecorateManager.run {
            setAutoDecorateEnabled(true)
            setWallpaperChangeEnabled(true)
            setDecorateLevel(100)
            saveWallpaper(activity, bean)
        }

        showSuccessDialog()


    }

    private fun showSuccessDialog() {
        DialogFactory.DialogBuilder(this@AssortedDecorate.activity)
            .setCancelable(false)
            .setDialog(AssortedSettingSuccessfulDialog(this@AssortedDecorate.activity, StringDecoder.decode("")))
            .show()
    }

    companion object DecorateChecker {



        /**
         * Below API 23 (M) overlays need no runtime grant, so the check short-circuits to true
         * there.
         */
        private fun isOverlayGranted(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
        }

        /**
         * Both conditions must hold; the permission dialog repeats this exact check before
         * dismissing itself and before running its callback.
         */
        fun canDecorate(context: Context): Boolean {
            return (isOverlayGranted() && DecorateManager.isAccessibilityServiceEnabled(context))
        }
    }
}
