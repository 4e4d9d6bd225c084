/*
 * Configures the simple weather panel by adding a customisable weather area to the base text
 * colour, background and opacity, with white text by default. The companion turns a widget style
 * code into a fresh instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

// 简约天气
@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.getDefault()),
    textColor: ColorBean = ColorBean.ofColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun defaultConfig(code: String) = forWidgetCode(code)

        /**
         * Only the Simple Weather 42 code gets an area built with the extra argument 4; every
         * other code, from whatever family, gets the constructor defaults.
         */
        fun forWidgetCode(widgetStyleCode: String): XPanelSimpleWeatherConfig {
            return if (widgetStyleCode == WidgetType.XPanel_Simple_Weather_42.code) {
                XPanelSimpleWeatherConfig(
                    EditConfig.CustomAreaWeather(LocationBean.getDefault(), 4)
                )
            } else {
                XPanelSimpleWeatherConfig()
            }
        }
    }
}
