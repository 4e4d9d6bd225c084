/*
 * Drives the edit-page preview for dial widgets: it picks a preview layout by widget code, offers
 * edit controls, applies each edit to the preview and reports on save. One config object is parsed
 * lazily from the widget record and shared by every method. Each update override stores the new
 * value in that config and then has DialViewLogic redraw the matching part of rootView. The
 * Vintage and Broken Screen codes use a weather config whose custom area holds a location;
 * setupViews requests weather for it, and the result comes back through onWeatherUpdate.
 */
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
    /**
     * Shared renderer; every call here passes rootView, a context, widgetConfig and the current
     * config explicitly.
     */
    private val viewLogic = DialViewLogic()

    /**
     * Lazy, so the widget record is parsed at most once and all methods edit the same object in
     * place, which getConfigJson later serializes. If parsing yields null, Vintage and Broken
     * Screen fall back to a plain ClockWeatherConfig, and every other code falls back to
     * ClockCustomConfig.createDefault for that code.
     */
    private val configLazy = lazy {
        when (widgetConfig.code) {
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                appWidgetPo.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            }
            else -> {
                appWidgetPo.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createDefault(widgetConfig.code)
            }
        }
    }

    /**
     * Hands out the shared instance as ClockCustomConfig; callers needing weather fields must
     * check or cast to ClockWeatherConfig.
     */
    private fun getConfig(): ClockCustomConfig {
        return configLazy.value
    }

    /**
     * True only for the Taikongren, Macaron and Simple dial codes.
     */
    fun isClockStyle(code: String) =
        code == WidgetType.XPanel_Dial_Taikongren.code ||
                code == WidgetType.XPanel_Dial_Macaron.code ||
                code == WidgetType.Clock_Dial_Simple.code

    override fun getConfigJson(): String {
        val code = widgetConfig.code
        val isXPanel = code == WidgetType.XPanel_Dial_Vintage.code || 
                      code == WidgetType.XPanel_Dial_Broken_Screen.code
        val isClock = code == WidgetType.Clock_Dial_Simple.code

        // Only Vintage, Broken Screen and Simple serialize the edited config; Taikongren, Macaron
        // and any other code return a fixed decoded string that does not depend on the config.
        return if (isXPanel || isClock) {
            GsonUtils.toJson(getConfig())
        } else {
            StringDecoder.decode("")
        }
    }

    override fun updateTextColor(bean: ColorBean) {
        // The base handler runs first; the color is then mirrored into the config so it is
        // serialized, and only the text color is redrawn.
        super.updateTextColor(bean)
        getConfig().textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, widgetConfig, getConfig())
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        // Stores alpha in the config before redrawing, because updateBackgroundAlpha reads it from
        // the config passed in.
        getConfig().alpha = alpha
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, widgetConfig, getConfig())
    }

    override fun getDayCount(): Int {
        return when (widgetConfig.code) {
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Weather dials take the day count from the custom area's dailyNum; a non-weather
                // config falls back to the base count.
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
        return when (widgetConfig.code) {
            // Simple offers text color, background color and alpha, in that order.
            WidgetType.Clock_Dial_Simple.code -> {
                listOf(
                    EditConfig.TextColor(getConfig().textColor),
                    EditConfig.BackgroundColor(getConfig().backgroundColor),
                    EditConfig.Alpha(getConfig().alpha)
                )
            }
            
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // The custom area object itself serves as an EditConfig and comes first; without a
                // weather config, only background and alpha remain.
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
                // Taikongren and Macaron get no edit controls.
                emptyList()
            }
        }
    }

    override fun setupViews(context: Context) {
        // Dial text is drawn for every code; colors and background are drawn only for Simple and
        // the weather dials.
        viewLogic.updateDialText(rootView, context, widgetConfig)

        when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(rootView, context, widgetConfig, getConfig())
                viewLogic.updateBackground(rootView, context, widgetConfig, getConfig())
                viewLogic.updateBackgroundAlpha(rootView, context, widgetConfig, getConfig())
            }
            
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(rootView, context, widgetConfig, getConfig())
                viewLogic.updateBackgroundAlpha(rootView, context, widgetConfig, getConfig())
                // When the config is not a ClockWeatherConfig, the safe calls pass null as the
                // location.
                requestWeather((getConfig() as? ClockWeatherConfig)?.customArea?.locationBean)
            }
        }
    }

    /**
     * Any code not matched here, Macaron included, uses the Macaron preview layout.
     */
    override fun getLayoutId(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
            WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
            WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            else -> R.layout.layout_widget_dial_macaron_22_1_preview
        }
    }

    override fun onWeatherUpdate(weatherInfo: WeatherFetcher.WeatherResult?) {
        // The result, possibly null, is forwarded unchanged so updateTemperature decides how a
        // missing result is shown.
        viewLogic.updateTemperature(rootView, rootView.context, widgetConfig, getConfig(), weatherInfo)
    }

    override fun onSave() {
        // The base save runs first; tracking happens only for weather dials with a weather config.
        super.onSave()
        if ((widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code) &&
            getConfig() is ClockWeatherConfig) {
            val config = getConfig() as ClockWeatherConfig
            // Label for the source of the weather location
            val locationType = when (config.customArea.locationBean.source) {
                // Sources 1, 2 and 3 each map to their own label, and any other value maps to a
                // fallback label.
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            // The event carries the city, the location label, the unlock way and the referring
            // widget code taken from WidgetDetailAct.currentState. When that state or its activity
            // reference is absent, those fields become empty strings.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    itemNameFirst = StringDecoder.decode(""),
                    itemNameSecond = StringDecoder.decode(""),
                    itemNameThird = StringDecoder.decode(""),
                    itemNameForth = StringDecoder.decode(""),
                    city = config.customArea.locationBean.city,
                    unlockWay = WidgetDetailAct.currentState?.unlockWay ?: "",
                    referWidget = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                    location = locationType,
                    widgetCode = widgetConfig.code
                )
            )
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        // The choice is stored before the redraw, since updateBackground reads the background from
        // the config.
        getConfig().backgroundColor = choose
        viewLogic.updateBackground(rootView, rootView.context, widgetConfig, getConfig())
    }

    override fun startLayoutAnimations() {
        when (widgetConfig.code) {
            // These codes replay only the flSecond layout animation; the safe call skips it if the
            // layout has no such view.
            WidgetType.XPanel_Dial_Macaron.code, 
            WidgetType.XPanel_Dial_Vintage.code, 
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val secondLayout = rootView.findViewById<FrameLayout>(R.id.flSecond)
                secondLayout?.scheduleLayoutAnimation()
            }
            
            // Taikongren also replays its two translate layers and its light layer; each view that
            // is missing is skipped on its own. Simple has no case, so it plays no animation.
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
