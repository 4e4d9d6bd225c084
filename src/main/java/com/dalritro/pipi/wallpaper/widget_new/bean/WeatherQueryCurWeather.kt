/*
 * Carries the current conditions of a weather query: current and apparent temperature, a sky
 * condition with its description, the day's high and low, and a comfort level with its
 * description. Every property is nullable with a default, so any subset can be given.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,//当前温度
    val apparentTemperature: Int? = 0,//体感温度
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,//最高温度
    val temperatureMin: Int? = 0,//最低温度
    val comfortLevel: String? = StringDecoder.decode(""),
    val comfortDes: String? = ""
) {
    /**
     * Joins each property after a label from StringDecoder; a null property prints as the text
     * null.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + temperature +
                StringDecoder.decode("") + apparentTemperature +
                StringDecoder.decode("") + skycon +
                StringDecoder.decode("") + skyconDes +
                StringDecoder.decode("") + temperatureMax +
                StringDecoder.decode("") + temperatureMin +
                StringDecoder.decode("") + comfortLevel +
                StringDecoder.decode("") + comfortDes + ")"
    }
}
