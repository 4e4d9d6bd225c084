/*
 * Declares the hot-list widget, which only overrides createWidgetBean so each new bean gets this
 * widget's code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.StringDecoder

/**
 * 热榜小组件
 */
class AppHotListWidget : BaseAppWidget() {
    override fun createWidgetBean(widgetKey: Int): WidgetBean {
        return WidgetBean(widgetKey).apply {
            code = StringDecoder.decode("")
        }
    }
}
