/*
 * Shows a four-step guide in a centered popup and reports which button the user taps. The base
 * class inflates the layout from getImplLayoutId and caps the width with getMaxWidth, and onCreate
 * then fills the step texts and wires the two buttons. Each button logs an event tagged with
 * recordSource and widgetCode before dismissing. The check button also navigates first.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.StringDecoder

/**
 * 添加全能小组件指导
 *
 * @param recordSource 来源
 * @param widgetCode   组件编码
 *
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String
) : BaseCenterPopupView(context) {

    /**
     * This layout must contain every view id looked up in onCreate, or that lookup comes back null
     * and setting its text or listener throws.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }

    /**
     * The popup is 48dp narrower than the screen. For example, a 1080px screen at density 3 gives
     * 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // Step one is plain text, while steps two to four use SpanUtils. There, each
        // setForegroundColor colors the segment appended just before it, and create() puts the
        // result on the TextView.
        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decode("")
        // 设置第二步样式
        SpanUtils.with(findViewById<TextView>(R.id.tvStep2))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()
        // 设置第三步样式
        SpanUtils.with(findViewById<TextView>(R.id.tvStep3))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append("" + context.getString(R.string.app_name) + "")
            .setForegroundColor(Color.BLACK)
            .create()

        // 设置第四步样式
        SpanUtils.with(findViewById<TextView>(R.id.tvStep4))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // The event is recorded before dismiss, so it is logged even though the popup closes.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    eventPageNameOpen = recordSource,
                    superWidget = widgetCode
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            // Uses the same parameter layout as the close event, so the two taps can be told apart
            // only by the decoded names.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    eventPageNameOpen = recordSource,
                    superWidget = widgetCode
                )
            )
            // Navigation runs before dismiss, using this popup's context.
            Navigator.navigate(context)
            dismiss()
        }
    }
}
