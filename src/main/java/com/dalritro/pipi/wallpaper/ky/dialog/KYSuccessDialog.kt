/*
 * Shows the success layout in a centered popup: a day count in tvNum and a three-part colored
 * message in tvInfo. The message's middle part is clickable and opens the QQ customer service
 * link. The close icon and the confirm button both dismiss the popup, and each dismiss calls
 * closeCallback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import kotlinx.android.synthetic.main.dialog_ky_success.*
import unnamed.LinkNavigator
import unnamed.StringDecoder

/**
 * 酷音 - 用户成功弹窗
 */
class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }

    /**
     * Read only in onCreate, so set it before the popup is created; otherwise 7 is shown.
     */
    var dayNum = 7
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onCreate() {
        super.onCreate()
        tvNum.setText(dayNum.toString())


        // The three parts are appended in this order, and each color or click span applies only to
        // the part appended just before it, so only spanCenter is clickable.
        val spanT = StringDecoder.decode("")
        val spanCenter = StringDecoder.decode("")
        val spanEnd = StringDecoder.decode("")

        // 添加文本, 顺便给他颜色
        SpanUtils.with(tvInfo)
            .append(spanT)
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(spanCenter)
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .setClickSpan(object : ClickableSpan() {
                // Opens the link with the dialog's activity but does not dismiss the dialog.
                override fun onClick(widget: View) {
                    LinkNavigator.Companion.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(spanEnd)
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()



        // Both buttons only dismiss; closeCallback is left to onDismiss so that it runs once.
        imgClose.setOnClickListener { dismiss() }
        tvSure.setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        closeCallback.invoke()
    }
}
