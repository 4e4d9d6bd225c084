/*
 * Shows a bottom sheet with web content and reports the user's choice to accept it or close it
 * through a callback. The presenter supplies the host activity, the product whose goods id and
 * name go into the events, and an optional event helper. Each time the popup appears, it reports a
 * goods-show to Analytics and sends an exposure event. Each button then sends its own click event,
 * passes a code to the callback and dismisses.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.Analytics
import unnamed.AnalyticsConfig
import unnamed.AppSettings
import unnamed.Callback2
import unnamed.EventTracker2
import unnamed.StringDecoder
import unnamed.VipPayPresenter

/**
 * The callback receives 0 from the close icon and 1 from the agree button. When
 * presenter.eventHelper is null, events are still sent, with an empty event name and activity
 * type.
 */
class AutoRenewalProxyDialog(
    private val presenter: VipPayPresenter,
    private val callback: Callback2<Int>
) : BottomPopupView(presenter.activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy

    override fun onCreate() {
        super.onCreate()
        // Views come from the layout named by getImplLayoutId, so binding runs after
        // super.onCreate.
        bindViews()
    }

    override fun onShow() {
        super.onShow()
        Analytics.reportGoodsShow(
            AnalyticsConfig.appId(),
            presenter.product.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // The third event parameter is left at its default value
        EventTracker2.track(
            presenter.eventHelper?.eventName ?: "",
            EventTracker2.buildEvent(
                presenter.eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                goodsName = presenter.product.showGoodsName ?: ""
            )
        )
    }

    private fun bindViews() {
        // The web view loads whatever string AppSettings.getLocalizedLabel returns, used as its
        // URL.
        findViewById<SmartWebView<*>>(R.id.webView).loadUrl(AppSettings.getLocalizedLabel())
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker2.track(
                presenter.eventHelper?.eventName ?: "",
                EventTracker2.buildEvent(
                    presenter.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    presenter.product.showGoodsName ?: ""
                )
            )
            // The callback runs before dismiss is requested, and each tap on a button reaches it.
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            EventTracker2.track(
                presenter.eventHelper?.eventName ?: "",
                EventTracker2.buildEvent(
                    presenter.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    presenter.product.showGoodsName ?: ""
                )
            )
            callback.call(1)
            dismiss()
        }
    }
}
