/*
 * Declares the icon widget on BaseAppWidget: its beans get their own code, and removing instances
 * reports an event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * App图标小组件
 */
class AppIconWidget : BaseAppWidget() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Base deletion runs first, and then exactly one event is reported per call, however many
        // ids appWidgetIds holds.
        super.onDeleted(context, appWidgetIds)
        EventTracker.track(fid = StringDecoder.decode(""), parameter = EventTracker.params(
            where = StringDecoder.decode(""),
            about = StringDecoder.decode(""),
            selec = StringDecoder.decode(""),
            code = StringDecoder.decode("")
        ))
    }

    override fun createWidgetBean(widgetKey: Int): WidgetBean {
        return WidgetBean(widgetKey).apply {
            code = StringDecoder.decode("")
        }
    }
}
