/*
 * A centered popup that fills the screen width minus a 64dp margin, shows a three-part colored
 * message in tv2, and offers a close icon and a confirm button. Each button logs a click event and
 * then dismisses. Each time the popup is shown it logs an exposure event and decrements
 * WallPaperModuleHelper's count. Because dismiss reports 200 to callback while closeState is 0,
 * every close path notifies the caller unless closeState is changed to a nonzero value before
 * dismissal.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*

import unnamed.EventTracker
import unnamed.ExecAuthor
import unnamed.StringDecoder

/**
 * 功能描述:装饰设置成功弹窗
 */
class SettingSuccessful4DecorateDialog(var activity: Activity, var sceneType: SetSuccessScene, var bean: ExecAuthor? = null, var callback: (Int) -> Unit = {}) : BaseCenterPopupView(activity) {

    //关闭状态：为 0 时关闭弹窗会触发回调
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }


    // Example: on a 1080px-wide screen at density 3, 64dp is 192px, so the width limit is 888px.
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    // Returns the same value as getMaxWidth, so if the margin changes, both methods must change
    // together.
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }


    // super.dismiss() runs before the callback, and the only condition checked is closeState.
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            //关闭状态为 0 时，关闭时的回调
            callback(200)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Posted so the spans are built on the UI thread after tv2 is attached. Each
        // setForegroundColor colors the segment appended just before it, and create() puts the
        // result on tv2. Color.parseColor throws if a decoded color cannot be parsed.
        tv2.post {
            SpanUtils.with(tv2).append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }

        // The event is logged before dismiss, so it is recorded even though dismiss also fires the
        // callback.
        imgSettingClose.setOnClickListener {
            EventTracker.trackEvent(
                eventId = StringDecoder.decode(""), eventSubId = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        // This behaves the same as the close icon, so confirming also reports 200 when closeState
        // is 0.
        tvSure.setOnClickListener {
            EventTracker.trackEvent(
                eventId = StringDecoder.decode(""), eventSubId = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            eventId = StringDecoder.decode(""),
            eventSubId = EventTracker.buildEvent(
                pageId = StringDecoder.decode(""),
                modelId = StringDecoder.decode(""),
                elementId = StringDecoder.decode(""),
            )
        )
        // The count drops by one on every show, after the exposure event is logged.
        WallPaperModuleHelper.decrementCount()
    }
}
