/*
 * Carries one day of a forecast: its date, sky condition and description, and high and low
 * temperatures; every property is nullable with a default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",//日期
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,//最高温度
    val temperatureMin: Int? = 0,//最低温度
) {
    /**
     * A null property prints as the text null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + date +
                StringDecoder.decode("") + skycon +
                StringDecoder.decode("") + skyconDes +
                StringDecoder.decode("") + temperatureMax +
                StringDecoder.decode("") + temperatureMin + ")"
    }
}
