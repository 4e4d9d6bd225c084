/*
 * Confirmation popup with two outcomes. The close icon and the cancel text both run closeCallBack,
 * the apply text runs useCallback, and each then dismisses. The companion show builds it through
 * DialogFactory so that outside touches neither cancel nor dismiss it. One of those three views
 * must therefore be tapped to close it, and exactly one of the two callbacks fires.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogFactory

/**
 * 确认使用多类目的壁纸
 */
class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack: () -> Unit,
    var useCallback: () -> Unit,
) : BaseCenterPopupView(activity) {

    /**
     * Leaves a 24dp margin on each side. For example, on a 1080px screen at density 3 the cap is
     * 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId() = R.layout.dialog_make_sure_use_multiclass_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The callback runs before dismiss(), while the popup is still showing.
            closeCallBack.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            useCallback.invoke()
            dismiss()
        }
    }

    companion object {
        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            DialogFactory.DialogBuilder(activity)
                .setCancelableOutside(false)
                .setDismissOnTouchOutside(false)
                .setCustomView(
                    MakeSure4UseMulticlassWallpaperDialog(activity, closeCallBack, useCallback)
                )
                .show()
        }
    }
}
