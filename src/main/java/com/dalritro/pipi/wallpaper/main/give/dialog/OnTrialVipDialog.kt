/*
 * Shows a centered trial-VIP popup with a pulsing button labelled with PayManager's pending goods
 * name. It registers with EventBus in beforeShow and unregisters in onDismiss, so only while that
 * window is open can a SceneHolder event set closeState to 1 and call onConfirm. The close icon
 * reports an event and calls onConfirm with closeState left at 0. Tapping the VIP area reports an
 * event and navigates through ActionRouter without closing the popup. On dismiss, closeCall
 * receives closeState so the caller can tell a normal close from an event-driven one.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionRouter
import unnamed.EventTracker
import unnamed.SceneHolder
import unnamed.StringDecoder

class OnTrialVipDialog(
    var mContext: Context,
    var closeCall: (state: Int) -> Unit
) : BaseCenterPopupView(mContext) {

    // 0 正常关闭 1 收到事件后关闭
    var closeState: Int = 0

    override fun getImplLayoutId() = R.layout.dialog_on_trial_vip

    override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startPulse()
        var goodsName = PayManager.getPendingGoodsName()
        // A null or empty name from PayManager is replaced by a decoded default label.
        if (TextUtils.isEmpty(goodsName)) goodsName = StringDecoder.decode("")
        findViewById<TextView>(R.id.tvOnTrialVip).text = goodsName
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this, it)
        }
        findViewById<View>(R.id.clOnTrialVip).setOnClickListener {
            onVipButtonClick(this, it)
        }
    }

    private fun onCloseClick(that: OnTrialVipDialog, view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        that.onConfirm()
    }

    private fun onVipButtonClick(that: OnTrialVipDialog, view: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // The from-page tag on EventHelper is set before navigate receives it.
        ActionRouter.navigate(that.mContext, EventHelper().also {
            it.setFromPage(StringDecoder.decode(""))
        })
    }

    override fun onShow() {
        super.onShow()
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Paired with the register in beforeShow; it runs before closeCall, so no further
        // SceneHolder event reaches this instance once the caller is notified.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    /**
     * The popup may grow to the full screen width.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()

    /**
     * Because the subscription is sticky, a SceneHolder posted before beforeShow registers is
     * delivered on registration, so the popup can close right after it shows. MAIN delivery keeps
     * onConfirm on the UI thread. The event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: SceneHolder) {
        closeState = 1
        onConfirm()
    }

    override fun beforeShow() {
        super.beforeShow()
        EventBus.getDefault().register(this)
    }

}
