/*
 * Bundles the current weather with a list of daily forecasts; curWeather defaults to null, while
 * dailyWeather defaults to an empty list.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class WeatherQueryDto(
    val curWeather: WeatherQueryCurWeather? = null,//当前天气
    val dailyWeather: List<WeatherQueryDailyWeather>? = listOf()
) {
    override fun toString(): String {
        return StringDecoder.decode("") + curWeather +
                StringDecoder.decode("") + dailyWeather + ")"
    }
}
