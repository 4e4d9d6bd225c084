/*
 * A widget provider that builds its WidgetBean from the widget key and sets the bean's code from
 * StringDecoder. EventType numbers the taps from 1 to 6.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

/**
 * 快捷入口小组件: its views are QuickEntryRemoteViews; each click carries an [EventType] code to the launcher.
 */
class AppQuickEntryWidget : BaseAppWidget() {

    /** What was tapped on the quick-entry widget. */
    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6),
    }

    override fun createWidgetBean(widgetKey: Int): WidgetBean {
        return WidgetBean(widgetKey).apply {
            code = StringDecoder.decode("")
        }
    }
}
