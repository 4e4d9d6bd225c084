package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig2

/**
 * 小组件Edit页面-表盘
 */
class DialEditProvider(appWidgetPo: WidgetConfig2) : EditProvider(appWidgetPo) {
    private val viewLogic = DialViewLogic()

    private val configLazy = lazy {
        when (widgetParams.code) {
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                appWidgetPo.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            }
            else -> {
                appWidgetPo.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createDefault(widgetParams.code)
            }
        }
    }

    private fun getConfig(): ClockCustomConfig {
        return configLazy.value
    }

    override fun isClockStyle(code: String) =
        code == WidgetType.XPanel_Dial_Taikongren.code ||
                code == WidgetType.XPanel_Dial_Macaron.code ||
                code == WidgetType.Clock_Dial_Simple.code

    override fun getConfigJson(): String {
        val code = widgetParams.code
        val isXPanel = code == WidgetType.XPanel_Dial_Vintage.code || 
                      code == WidgetType.XPanel_Dial_Broken_Screen.code
        val isClock = code == WidgetType.Clock_Dial_Simple.code

        return if (isXPanel || isClock) {
            GsonUtils.toJson(getConfig())
        } else {
            StringDecoder.decode("")
        }
    }

    override fun onTextColorChanged(bean: ColorBean) {
        super.onTextColorChanged(bean)
        getConfig().textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, widgetParams, getConfig())
    }

    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        getConfig().alpha = alpha
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, widgetParams, getConfig())
    }

    override fun getDayCount(): Int {
        return when (widgetParams.code) {
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (getConfig() is ClockWeatherConfig) {
                    (getConfig() as ClockWeatherConfig).customArea.dailyNum
                } else {
                    super.getDayCount()
                }
            }
            else -> super.getDayCount()
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return when (widgetParams.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                listOf(
                    EditConfig.TextColor(getConfig().textColor),
                    EditConfig.BackgroundColor(getConfig().backgroundColor),
                    EditConfig.Alpha(getConfig().alpha)
                )
            }
            
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (getConfig() is ClockWeatherConfig) {
                    listOf<EditConfig>(
                        (getConfig() as ClockWeatherConfig).customArea,
                        EditConfig.BackgroundColor(getConfig().backgroundColor),
                        EditConfig.Alpha(getConfig().alpha)
                    )
                } else {
                    listOf(
                        EditConfig.BackgroundColor(getConfig().backgroundColor),
                        EditConfig.Alpha(getConfig().alpha)
                    )
                }
            }
            
            else -> {
                emptyList()
            }
        }
    }

    override fun prepareViews(context: Context) {
        viewLogic.updateDialText(rootView, context, widgetParams)

        when (widgetParams.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(rootView, context, widgetParams, getConfig())
                viewLogic.updateBackground(rootView, context, widgetParams, getConfig())
                viewLogic.updateBackgroundAlpha(rootView, context, widgetParams, getConfig())
            }
            
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(rootView, context, widgetParams, getConfig())
                viewLogic.updateBackgroundAlpha(rootView, context, widgetParams, getConfig())
            }
        }
    }

    override fun getPreviewLayout(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
            WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
            WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            else -> R.layout.layout_widget_dial_macaron_22_1_preview
        }
    }

    override fun onWeatherUpdated(weatherInfo: WeatherFetcher.WeatherInfo?) {
        viewLogic.updateTemperature(rootView, rootView.context, widgetParams, getConfig(), weatherInfo)
    }

    override fun refreshWeather() {
        super.refreshWeather()
        if ((widgetParams.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetParams.code == WidgetType.XPanel_Dial_Broken_Screen.code) &&
            getConfig() is ClockWeatherConfig) {
            val config = getConfig() as ClockWeatherConfig
            // Label for the source of the weather location
            val locationType = when (config.customArea.locationBean.source) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    itemNameFirst = StringDecoder.decode(""),
                    itemNameSecond = StringDecoder.decode(""),
                    itemNameThird = StringDecoder.decode(""),
                    itemNameForth = StringDecoder.decode(""),
                    city = config.customArea.locationBean.city,
                    unlockWay = WidgetDetailAct.getCurrentState()?.unlockWay ?: "",
                    referWidget = WidgetDetailAct.getCurrentState()?.activityRefValue?.get()?.getWidgetCodeOrDefault() ?: "",
                    location = locationType,
                    widgetCode = widgetParams.code
                )
            )
        }
    }

    override fun onBackgroundColorChanged(choose: BackgroundColorChoose) {
        super.onBackgroundColorChanged(choose)
        getConfig().backgroundColor = choose
        viewLogic.updateBackground(rootView, rootView.context, widgetParams, getConfig())
    }

    override fun startLayoutAnimations() {
        when (widgetParams.code) {
            WidgetType.XPanel_Dial_Macaron.code, 
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val secondLayout = rootView.findViewById<FrameLayout>(R.id.flSecond)
                secondLayout?.scheduleLayoutAnimation()
            }
            
            WidgetType.XPanel_Dial_Taikongren.code -> {
                val secondLayout = rootView.findViewById<FrameLayout>(R.id.flSecond)
                val translate1 = rootView.findViewById<FrameLayout>(R.id.flTranslate1)
                val translate2 = rootView.findViewById<FrameLayout>(R.id.flTranslate2)
                val translateLight = rootView.findViewById<FrameLayout>(R.id.flTranslateLight)
                
                secondLayout?.scheduleLayoutAnimation()
                translate1?.scheduleLayoutAnimation()
                translate2?.scheduleLayoutAnimation()
                translateLight?.scheduleLayoutAnimation()
            }
        }
    }
}
