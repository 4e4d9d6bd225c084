/*
 * Declares the mood widget, which only overrides createWidgetBean so each new bean gets this
 * widget's code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.StringDecoder

/**
 * 心情小组件
 */
class AppMoodWidget : BaseAppWidget() {

    override fun createWidgetBean(widgetKey: Int): WidgetBean {
        return WidgetBean(widgetKey).apply {
            code = StringDecoder.decode("")
        }
    }
}
