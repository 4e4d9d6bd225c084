/*
 * Base VIP activity that runs a VIP-specific view hook after the base initView and posts EventBus
 * events when leaving. Its companion holds eventHelper and pageAliPayHelper as static state shared
 * by every instance. onBackPressed and dismissPopupAndFinish read eventHelper.fromPage to decide
 * which event to post.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.FromPageEvent
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.VipHost
import unnamed.VipPageEvent

abstract class BaseVipActivity : BaseActivity(), VipHost {

    companion object {
        //事件帮助类
        var eventHelper: EventHelper? = null

        /** 当前 VIP 页的支付宝签约帮助类 */
        internal var pageAliPayHelper: AliPayHelper? = null

        val helperHolder: Companion
            get() = this

        fun getAliPayHelper(): AliPayHelper? = pageAliPayHelper
    }

    /** VIP 页的视图初始化 */
    open fun initVipView() {}

    override fun initView() {
        super.initView()
        initVipView()
    }

    override fun onBackPressed() {
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(FromPageEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared helper is cleared on every destroy, so it does not outlive the page.
        eventHelper = null
    }

    override fun dismissPopupAndFinish(type: Int) {
        NewUserGiftHelper.showGiftPopup()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        // Only posts VipPageEvent when fromPage equals the decoded marker.
        if (eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(VipPageEvent())
        }
        finish()
    }

}
