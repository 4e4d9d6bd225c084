/*
 * A centred popup shown after a widget is saved, with a two-colour message and three tap targets.
 * Each tap first sends a tracking event that carries the config's source and widgetCode, then
 * acts. Close only dismisses. The message opens the widget page and leaves the popup open, and the
 * check button starts MyAppWidgetAct and then dismisses. A companion flag records whether an
 * instance is currently on screen.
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
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import unnamed.EventTracker
import unnamed.Navigator
import unnamed.StringDecoder
import unnamed.WidgetSource

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val config: WidgetSource) :
    BaseCenterPopupView(context) {
    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance; onShow sets it
         * and onDismiss clears it.
         */
        var isShowing = false
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080 px wide screen at density 3 gives 1080 − 144 = 936 px, leaving 24 dp
        // on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // The message is built from two appended segments, each followed by setForegroundColor, so
        // each colour applies only to the text just before it.
        SpanUtils
            .with(findViewById(R.id.tvMessage))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    page = StringDecoder.decode(""),
                    block = StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    source = config.source,
                    widgetCode = config.widgetCode,
                )
            )
            dismiss()
        }
        // This tap navigates but does not dismiss, so the popup, and isShowing, stay in place
        // behind the opened page.
        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    page = StringDecoder.decode(""),
                    block = StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    source = config.source,
                    widgetCode = config.widgetCode,
                )
            )
            Navigator.openWidgetPage(context)
        }
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    page = StringDecoder.decode(""),
                    block = StringDecoder.decode(""),
                    position = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    source = config.source,
                    widgetCode = config.widgetCode,
                )
            )
            // The activity is started before dismiss, and onDismiss then resets isShowing.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        isShowing = true
    }

    override fun onDismiss() {
        super.onDismiss()
        isShowing = false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }
}
