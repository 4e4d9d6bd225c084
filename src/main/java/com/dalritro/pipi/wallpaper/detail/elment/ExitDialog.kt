/*
 * A centered exit-confirmation popup offers close and cancel controls that dismiss it and an exit
 * control that finishes every activity through ActivityUtils. When showAd is true, onCreate also
 * loads a flow ad into the layout's ad container. showAd is only read in onCreate, so it has to be
 * set before the popup is created to change whether the ad loads.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer
import unnamed.AdShowController
import unnamed.StringDecoder

/**
 * @Description  确认退出对话框
 */
@SuppressLint("ViewConstructor")
class ExitDialog(
    var activity: Activity,
    private var showAd: Boolean = true
) : BaseCenterPopupView(activity) {

    fun isShowAd(): Boolean {
        return showAd
    }

    /**
     * A change made after onCreate has run does not load or remove the ad.
     */
    fun setShowAd(showAd: Boolean) {
        this.showAd = showAd
    }

    override fun getMaxWidth(): Int {
        // As in the permission dialog, the width is the screen width less 64dp of margin.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    override fun onCreate() {
        super.onCreate()
        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            // This finishes all activities without dismissing the popup first, which ends the
            // app's visible screens rather than just closing the dialog.
            ActivityUtils.finishAllActivities()
        }


        // When showAd is false, the ad container in the layout is left untouched and no ad request
        // is made.
        if (showAd) {
            AdShowController.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""), AdType.FLOW
            ).setBypassLimit().withAdContainer(
                AdContainer().apply {
                    bindContainer(
                        findViewById<FrameLayout>(R.id.flAd)
                    )
                }
            ).build().loadAd(activity)
        }
    }
}
