/*
 * Turns pay outcomes into a single integer callback, with success as 1 and failure as 0. The
 * Builder creates an OpenVipDialog using that mapping. buyProduct builds a VipPayPresenter for one
 * product, attaches the same mapping and, if present, the event helper, and starts it through
 * PayManager.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayCallback2
import unnamed.VipPayPresenter

/**
 * 开通 VIP 弹窗的构建：[Builder.build] 给出 [OpenVipDialog]，关闭时回调 1（已付款）或 0（未付款）；
 * [buyProduct] 直接购买指定商品。
 */
class NewOpenVipDialog(
    private val activity: Activity,
    private val eventHelper: EventHelper?,
    private val callback: (Int) -> Unit
) {

    class Builder(private val activity: Activity) {
        private var eventHelper: EventHelper? = null
        /**
         * Defaults to a no-op, so build works even without setCallback.
         */
        private var callback: (Int) -> Unit = {}

        fun setEventHelper(helper: EventHelper?) = apply { eventHelper = helper }

        fun setCallback(callback: (Int) -> Unit) = apply { this.callback = callback }

        fun build(): OpenVipDialog = OpenVipDialog(activity, object : PayCallback2<Int, Int> {
            override fun onSuccess(data: Int) = callback(1)
            override fun onFailure(data: Int) = callback(0)
        }, eventHelper)
    }

    fun buyProduct(bean: VipProductBean) {
        val presenter = VipPayPresenter(activity, bean)
        presenter.setSizeListener(object : PayCallback2<Int, Int> {
            override fun onSuccess(data: Int) = callback(1)
            override fun onFailure(data: Int) = callback(0)
        })
        // A null event helper is simply not passed on.
        eventHelper?.let { presenter.setEventHelper(it) }
        PayManager.instance.startPay(presenter)
    }
}
