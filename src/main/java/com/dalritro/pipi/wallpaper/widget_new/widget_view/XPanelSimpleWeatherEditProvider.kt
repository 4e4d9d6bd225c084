/*
 * Runs the edit screen for the simple weather panel. It loads the saved config lazily, offers the
 * custom area, background colour, alpha and text colour as edit options, and draws them through
 * XPanelSimpleWeatherLogic. setupViews first collects the text views, then replays the three
 * stored styles through the same update methods the editor calls, then asks for weather at the
 * stored location. Each update writes the choice back into the config, so getConfigJson serialises
 * the current edits. onSave reports a tracking event built from the location source and city.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig2

class XPanelSimpleWeatherEditProvider(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {

    /**
     * Parsed once, on first access, and falls back to the default for this widget code when
     * parsing gives null. Every later update changes this same instance.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        widgetConfig.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.defaultConfig(widgetConfig.code)
    }

    private val logic = XPanelSimpleWeatherLogic()

    override fun getLayoutId(code: String): Int {
        // Only the XPanel_Simple_Weather_42 code gets the 42 preview layout. Every other code,
        // unknown ones included, falls back to the 22 layout.
        return if (code == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getDayCount(): Int {
        return config.customArea.dailyNum
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupViews(context: Context) {
        // This must run first because logic.updateTextColor gets no root view and works on the
        // text views gathered here.
        logic.collectTextViews(rootView)

        // 初始化背景颜色
        updateBackgroundColor(config.backgroundColor)

        // 初始化背景透明度
        updateAlpha(config.alpha)

        // 初始化文本颜色
        updateTextColor(config.textColor)

        // The result comes back later through onWeatherUpdate and may be null there; the logic
        // redraws the weather views with it.
        requestWeather(config.customArea.locationBean)
    }

    override fun onWeatherUpdate(result: WeatherFetcher.WeatherResult?) {
        super.onWeatherUpdate(result)
        logic.updateWeatherView(rootView, widgetConfig, result)
    }

    override fun onSave() {
        super.onSave()
        // Maps the location source code (1, 2, 3 or anything else) to the label sent as the event
        // text.
        val source = when (config.customArea.locationBean.source) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                config.customArea.locationBean.city,
                WidgetDetailAct.currentState?.unlockWay ?: "",
                widgetId = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                text = source,
                widgetType = widgetConfig.code
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        // The config is stored before the redraw, so the saved JSON matches the preview.
        this.config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        this.config.alpha = alpha
        logic.updateBackgroundImage(rootView, alpha)
    }

    override fun updateTextColor(bean: ColorBean) {
        super.updateTextColor(bean)
        this.config.textColor = bean
        logic.updateTextColor(bean, widgetConfig)
    }
}
