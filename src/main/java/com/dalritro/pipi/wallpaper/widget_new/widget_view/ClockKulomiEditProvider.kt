/*
 * Edit-screen provider for a clock widget that picks one of two layouts by widget code, loads the
 * saved ClockCustomConfig (or defaults for the code), and applies background, text color, alpha
 * and time format to the inflated rootView. setupViews first collects every TextView so
 * updateTextColor can recolor them, then replays each update method from config. Each update
 * method stores its value in config before touching views, so getConfigJson serializes the latest
 * edits even when a view is missing. getEditConfigs exposes the same current values to the editor.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2

class ClockKulomiEditProvider(appWidgetPo: WidgetConfig2) : EditProvider(appWidgetPo) {
    /**
     * 组件配置（懒加载）
     */
    private val config: ClockCustomConfig by lazy {
        // Saved JSON from the widget record wins; only when parsing yields null are defaults for
        // the widget code used.
        widgetConfig.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.from(appWidgetPo.code)
    }

    /**
     * 按组件类型生成的默认配置
     */
    private val defaultConfig: ClockCustomConfig = ClockCustomConfig.from(appWidgetPo.code)

    /**
     * 组件视图缓存，所有文字
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {

        config.backgroundColor = choose
        // Without an ivBg view the choice stays stored in config but nothing is drawn.
        val view = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        // The lambda is the fallback handed to BackgroundColorUpdater; it shows the default
        // background drawable from defaultConfig.
        BackgroundColorUpdater.applyBackgroundColor(rootView.context, view, choose
        ) { view.setImageResource(defaultConfig.backgroundColor.resId) }
    }


    override fun getLayoutId(code: String): Int {
        // Only the Clock_Kulomi_42 code gets the _42 layout; every other code, including unknown
        // ones, gets the _22 layout.
        return if (code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1
        else R.layout.layout_widget_clock_kulomi_22_1
    }

    override fun updateTimeFormat(is24Hour: Boolean) {
        super.updateTimeFormat(is24Hour)
        config.is24HourFormat = is24Hour
        val textClock1: TextClock? = rootView.findViewById(R.id.textClock1)
        textClock1?.apply {
            // The same format goes into both 12- and 24-hour slots, so the TextClock shows the
            // chosen style whatever the system clock setting is.
            val timeFormat = if (is24Hour) StringDecoder.decode("") else StringDecoder.decode("")
            setFormat12Hour(timeFormat)
            setFormat24Hour(timeFormat)
        }
    }


    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach {
            // The lambda is the fallback that resets the view to the default text color.
            TextColorBinder.bindTextColor(it, bean) { it.setTextColor(defaultConfig.textColor.color) }
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        val view = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
        view?.let { ImageAlphaUtil.setImageAlpha(it, alpha) }
    }


    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TimeFormat(config.is24HourFormat),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor),
    )

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setupViews(context: Context) {
        // Cleared first so a second setupViews call on a new root keeps no stale or duplicate
        // views.
        textViews.clear()
        WidgetHelper2.collectTextViews(rootView, textViews)
        // Replays the stored values onto the fresh views; each call writes the same value back,
        // leaving config unchanged.
        updateBackgroundColor(config.backgroundColor)
        updateTextColor(config.textColor)
        updateAlpha(config.alpha)
        updateTimeFormat(config.is24HourFormat)

        // Only the _42 layout is expected to hold textClock3, and the lookup is used without a
        // null check, so that id must exist there.
        if (widgetConfig.code == WidgetType.Clock_Kulomi_42.code) {
            val textClock3 = rootView.findViewById<TextView>(R.id.textClock3)
            // Set once at setup; the weekday text does not update by itself afterwards.
            textClock3.text = WidgetHelper2.getWeekdayName()
        }
    }

}
