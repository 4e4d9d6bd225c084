/*
 * Full-screen popup that wraps its flAdRoot frame in an AdContainer and, once created, asks the
 * bound AdShowController to show an ad into it.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdShowController

/**
 * 广告弹框容器
 */
class AdContainerDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {

    // 回调
    var adCallback: AdShowController? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    override fun onCreate() {
        super.onCreate()
        val adContainer=AdContainer()
        adContainer.setContainer(findViewById<FrameLayout>(R.id.flAdRoot))
        // bindAdCallback must run before onCreate; a controller bound later is never asked to
        // show.
        adCallback?.let {
            adCallback?.showAd(mActivity, adContainer)
        }
    }

    fun bindAdCallback(cb: AdShowController) {
        this.adCallback = cb
    }
}
