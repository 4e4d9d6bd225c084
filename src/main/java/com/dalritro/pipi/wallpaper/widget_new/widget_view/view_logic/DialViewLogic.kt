/*
 * Fills in the dial-style widget layouts. Each public method takes an inflated widget View and a
 * WidgetConfig2 whose code picks the widget type, then looks up child views by id and writes text,
 * progress, images, alpha or colours into them. Only Clock_Dial_Simple, XPanel_Dial_Vintage and
 * XPanel_Dial_Broken_Screen get named branches. In updateDialText every other code falls to a
 * sector-progress layout. Values come from NewAppWidgetManager.getStorageSettings(), StepCounter,
 * LunarCalendar and an optional weather result. The class keeps no fields, so the methods don't
 * rely on each other's calls, though updateBackground and updateBackgroundAlpha both act on the
 * same ivBg view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundColorUpdater
import unnamed.ImageAlphaUtil
import unnamed.LunarCalendar
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WeatherIconMapper
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2

/**
 * Holds no state; each call finds its views again in the given layout, so one instance can serve
 * any number of widgets.
 */
class DialViewLogic {
    /**
     * 更新日期、电量、存储等信息文本
     */
    fun updateDialText(
        layout: View,
        context: Context,
        widgetParams: WidgetConfig2
    ) {
        val widgetCode = widgetParams.code
        // The else branch catches every code other than the three named dials, so any such layout
        // must contain pbBattery, tvBattery, pbStorage and tvStorage.
        when (widgetCode) {
            WidgetType.Clock_Dial_Simple.code -> {
                val calendar = Calendar.getInstance()
                // Maps Calendar's day of week (SUNDAY = 1 through SATURDAY = 7) to the label
                // written into tvWeekDay; the else arm yields an empty label.
                val week = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> StringDecoder.decode("")
                    Calendar.MONDAY -> StringDecoder.decode("")
                    Calendar.TUESDAY -> StringDecoder.decode("")
                    Calendar.WEDNESDAY -> StringDecoder.decode("")
                    Calendar.THURSDAY -> StringDecoder.decode("")
                    Calendar.FRIDAY -> StringDecoder.decode("")
                    Calendar.SATURDAY -> StringDecoder.decode("")
                    else -> ""
                }
                layout.findViewById<TextView>(R.id.tvWeekDay).setText(week)
                // The Int is turned into a String first, because setText(Int) would be read as a
                // string resource id instead of the number.
                layout.findViewById<TextView>(R.id.tvDay).setText(calendar.get(Calendar.DAY_OF_MONTH).toString())
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                val tvLunar = layout.findViewById<TextView>(R.id.tvLunar)
                val tvBattery = layout.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
                val tvStorage = layout.findViewById<TextView>(R.id.tvStorage)
                val tvStep = layout.findViewById<TextView>(R.id.tvStep)

                val wManager = NewAppWidgetManager.getStorageSettings()

                // The battery text is taken from wManager.mode with a percent sign, e.g. mode 76
                // shows "76%".
                tvBattery.setText(wManager.mode.toString() + "%")
                tvStorage.setText(wManager.sdCardStats.getUsedPercent().toString() + "%")

                //公历
                val calendar = Calendar.getInstance().apply {
                    // The date for the lunar lookup is read in the zone named by the decoded id
                    // rather than the device default zone.
                    timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
                }
                val year = calendar.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so one is added to get 1–12; March gives 2 + 1 =
                // 3.
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)

                val lunar = LunarCalendar.solarToLunar(year, month, day)

                // Element 2 of the array from solarToLunar goes to getLunarDayName, and the name
                // is prefixed with a decoded string.
                tvLunar.setText(StringDecoder.decode("") + LunarCalendar.getLunarDayName(lunar[2]))

                // Converted to a String for the same setText(Int) reason as the day of month.
                tvStep.setText(StepCounter.getTodaySteps().toString())
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val tvBattery = layout.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
                val tvStorage = layout.findViewById<TextView>(R.id.tvStorage)
                val tvStep = layout.findViewById<TextView>(R.id.tvStep)

                val tvBrightness = layout.findViewById<TextView>(R.id.tvBrightness)
                val pbMemory = layout.findViewById<CircularProgressBar>(R.id.pbMemory)
                val tvMemory = layout.findViewById<TextView>(R.id.tvMemory)

                val wManager = NewAppWidgetManager.getStorageSettings()

                tvBattery.setText(wManager.mode.toString() + "%")
                tvStorage.setText(wManager.sdCardStats.getUsedPercent().toString() + "%")
                tvStep.setText(StepCounter.getTodaySteps().toString())
                // tvBrightness shows wManager.level with a percent sign.
                tvBrightness.setText(wManager.level.toString() + "%")

                // The ring and tvMemory both read internalStats, while tvStorage above reads
                // sdCardStats.
                pbMemory.progress = wManager.internalStats.getUsedPercent()
                tvMemory.setText(wManager.internalStats.getUsedPercent().toString() + "%")
            }

            else -> {
                val pbBattery =
                    layout.findViewById<SimpleSectorProgressBar>(com.evnenor.mk.R.id.pbBattery)
                val tvBattery = layout.findViewById<TextView>(com.evnenor.mk.R.id.tvBattery)
                val pbStorage = layout.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = layout.findViewById<TextView>(R.id.tvStorage)

                val wManager = NewAppWidgetManager.getStorageSettings()
                //获取电量
                pbBattery.setProgress(wManager.mode)
                // Builds tvBattery from two spans: the number at font size 10 and a decoded suffix
                // at size 8, so the suffix renders smaller.
                SpanUtils.with(tvBattery)
                    .append(wManager.mode.toString())
                    .setFontSize(10, true)
                    .append(StringDecoder.decode(""))
                    .setFontSize(8, true)
                    .create()

                // The sector bar gets the raw value, while the label uses toInt(), which drops any
                // fraction, e.g. 42.7 shows as 42.
                val memory = wManager.sdCardStats.getUsedPercent()
                pbStorage.setProgress(memory)
                SpanUtils.with(tvStorage)
                    .append(memory.toInt().toString())
                    .setFontSize(10, true)
                    .append(StringDecoder.decode(""))
                    .setFontSize(8, true)
                    .create()
            }
        }

    }

    /**
     * 更新一些特定小组件的通用背景图片
     */
    fun updateBackground(
        layout: View,
        context: Context,
        widgetParams: WidgetConfig2,
        config: ClockCustomConfig
    ) {
        val widgetCode = widgetParams.code
        // Other widget codes return without touching the layout.
        if (widgetCode == WidgetType.Clock_Dial_Simple.code ||
            widgetCode == WidgetType.XPanel_Dial_Vintage.code ||
            widgetCode == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val imageView = layout.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
            // The lambda is handed to applyBackgroundColor along with the configured colour. When
            // it runs, the simple dial gets its own image and the other two get the transparent
            // colour resource.
            BackgroundColorUpdater.applyBackgroundColor(context, imageView, config.backgroundColor) {
                if (widgetParams.code == WidgetType.Clock_Dial_Simple.code) {
                    imageView.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                } else {
                    imageView.setImageResource(R.color.transparent)
                }
            }
        }
    }


    fun updateTemperature(
        layout: View,
        context: Context,
        w: WidgetConfig2,
        newParams: ClockCustomConfig,
        mWeatherResult: WeatherFetcher.WeatherResult?
    ) {
        val widgetCode = w.code
        // There is no else branch, so only the two XPanel dials get temperature updates.
        when (widgetCode) {
            WidgetType.XPanel_Dial_Broken_Screen.code,
            WidgetType.XPanel_Dial_Vintage.code -> {
                val tvTem = layout.findViewById<TextView>(com.evnenor.mk.R.id.tvTemperature)
                // A null result shows a decoded placeholder. A missing curWeather or temperature
                // prints "0°", and temperature 23 prints "23°".
                tvTem.setText(
                    if (mWeatherResult == null) {
                        StringDecoder.decode("")
                    } else {
                        "${mWeatherResult.weatherQuery.curWeather?.temperature ?: 0}°"
                    }
                )

                // The icon always comes from getNightIconRes, which gets an empty skycon when any
                // link in the weather chain is null.
                val ivTemperature = layout.findViewById<ImageView>(R.id.ivTemperature)
                ivTemperature.setImageResource(
                    WeatherIconMapper.getNightIconRes(
                        mWeatherResult?.weatherQuery?.curWeather?.skycon
                            ?: ""
                    )
                )
            }
        }

    }

    fun updateBackgroundAlpha(
        layout: View,
        context: Context,
        w: WidgetConfig2,
        newParams: ClockCustomConfig
    ) {
        val widgetCode = w.code
        if (widgetCode == WidgetType.Clock_Dial_Simple.code ||
            widgetCode == WidgetType.XPanel_Dial_Vintage.code ||
            widgetCode == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val ivBg =
                layout.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)
            // Applies the configured alpha to ivBg for the same three codes that updateBackground
            // handles.
            ImageAlphaUtil.setAlpha(ivBg, newParams.alpha)
        }
    }

    fun updateTextColor(
        layout: View,
        context: Context,
        w: WidgetConfig2,
        newParams: ClockCustomConfig
    ) {
        val widgetCode = w.code

        // Only the simple dial has its text recoloured; other codes return at once.
        if (widgetCode != WidgetType.Clock_Dial_Simple.code) {
            return
        }

        val textViews = mutableListOf<TextView>()
        // Fills textViews with the TextViews that collectTextViews finds under layout.
        WidgetHelper2.collectTextViews(
            layout,
            textViews
        )

        when (w.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                for (textView in textViews) {
                    // Each view goes through bindTextColor with the configured colour. When the
                    // lambda runs, the four hour labels get one decoded colour and tvWeekDay/tvDay
                    // get another, while views with other ids are not touched by the lambda.
                    TextColorBinder.bindTextColor(textView, newParams.textColor) {
                        when (textView.id) {
                            R.id.tv12,
                            com.evnenor.mk.R.id.tv3,
                            R.id.tv6,
                            R.id.tv9 -> {
                                textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
                            }
                            R.id.tvWeekDay,
                            R.id.tvDay -> {
                                textView.setTextColor(Color.parseColor(StringDecoder.decode("")))
                            }
                        }

                    }
                }
            }
        }
    }
}
