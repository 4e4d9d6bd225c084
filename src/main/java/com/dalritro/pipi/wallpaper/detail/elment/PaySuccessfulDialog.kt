/*
 * Shows a centered payment-success popup whose finish button and close icon each send a tracking
 * event, pass 0 to the supplied callback and dismiss the popup. The event name and business type
 * come from the optional EventHelper in init when they are non-empty, and otherwise keep their
 * defaults. Every tracking call reuses those two fields. The show event adds the product name,
 * order id, pay type and scene info, with empty strings or pay type 1 used when those sources are
 * null.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 支付成功提示弹窗
 */
class PaySuccessfulDialog(
    context: Context,
    var callBack: Callback2<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    //统计事件
    var eventName: String = StringDecoder.decode("")
    //统计事件 - 业务类型
    var activityType: String = StringDecoder.decode("")

    /**
     * A null helper and an empty helper value are handled alike: the `?: ""` fallback makes
     * TextUtils.isEmpty true, so the default value stays.
     */
    init {
        if (!TextUtils.isEmpty(eventHelper?.eventName ?: "")) {
            eventName = eventHelper?.eventName ?: ""
        }
        if (!TextUtils.isEmpty(eventHelper?.activityType ?: "")) {
            activityType = eventHelper?.activityType ?: ""
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_successful

    /**
     * Width is the screen width minus a 64dp margin. For example, a 1080px screen at density 3
     * gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    /**
     * Calling super first keeps whatever the base popup binds before these two listeners are
     * added.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()

        popupContentView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            //注册事件跟踪
            EventTracker.track(
                eventName,
                EventTracker.buildEventData(
                    businessType = activityType,
                    schoolSession = StringDecoder.decode(""),
                    userID = StringDecoder.decode(""),
                    eventCode = StringDecoder.decode(""),
                    payType = eventHelper?.payMode?.code ?: 1,
                    fromPage = eventHelper?.fromPage ?: "",
                )
            )

            //完成支付
            callBack.call(0)
            // Both buttons send the same value 0, so the callback alone cannot tell finish from
            // close.
            dismiss()
        }

        // Unlike the finish event, this close event sets no payType, so the close event carries
        // less data.
        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //注册事件跟踪
            EventTracker.track(
                eventName,
                EventTracker.buildEventData(
                    businessType = activityType,
                    schoolSession = StringDecoder.decode(""),
                    userID = StringDecoder.decode(""),
                    eventCode = StringDecoder.decode(""),
                    fromPage = eventHelper?.fromPage ?: "",
                )
            )

            //完成支付
            callBack.call(0)
            dismiss()
        }
    }

    /**
     * This show event carries the most fields of the three events, adding goods name, order exec
     * id and pay scene info to the shared name and business type.
     */
    override fun trackShowEvent() {
        super.trackShowEvent()
        //注册事件跟踪
        EventTracker.track(
            eventName,
            EventTracker.buildEventData(
                businessType = activityType,
                schoolSession = StringDecoder.decode(""),
                eventCode = StringDecoder.decode(""),
                goodsName = vipProductBean?.showGoodsName ?: "",
                orderExecStr = eventHelper?.bean?.execId ?: "",
                payType = eventHelper?.payMode?.code ?: 1,
                clickContent = eventHelper?.payScene?.info ?: "",
                fromPage = eventHelper?.fromPage ?: "",
            )
        )
    }

}
