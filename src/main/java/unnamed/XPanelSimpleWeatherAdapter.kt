/*
 * Draws a weather panel widget in a 22 or 42 size. It uses the weather that WeatherQueryManager
 * holds for this widget id, styled with the configured colours and background level. onUpdate
 * draws at once with whatever weather is at hand, then asks for the configured area's forecast.
 * The listener redraws when a result keyed to this id comes back. onStop cancels the pending
 * request for the id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

/**
 * 简约天气面板 on the desktop: the weather of the style's area (its forecast days) in the style's colours,
 * redrawn when the weather for this widget arrives.
 * [WidgetType.XPanel_Simple_Weather_22] [WidgetType.XPanel_Simple_Weather_42]
 */
class XPanelSimpleWeatherAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData, false) {

    private var context: Context? = null

    private val logic = XPanelSimpleWeatherLogic()

    /**
     * Only a result whose key equals this widget id triggers a redraw. The second value is
     * ignored, since the redraw reads the weather from the manager itself.
     */
    private val weatherListener = WeatherQueryManager.WeatherResultListener { key, _ ->
        if (key == appWidgetId) updateWidgetView()
    }

    /**
     * Read afresh on each call, so a config saved between draws is picked up; without a stored
     * one, the defaults for the widget code apply.
     */
    private fun config() = widgetData.parseConfig(XPanelSimpleWeatherConfig::class.java)
        ?: XPanelSimpleWeatherConfig.defaultConfig(widgetData.code)

    private fun updateWidgetView() {
        val context = context ?: return
        // Any code but the _42 one gets the 22 preview and the 22 shell.
        val is42 = widgetData.code == WidgetType.XPanel_Simple_Weather_42.code
        val config = config()
        val captureView = LayoutInflater.from(context).inflate(
            if (is42) R.layout.layout_widget_simple_weather_42_1_preview else R.layout.layout_widget_simple_weather_22_1_preview,
            null
        )
        logic.collectTextViews(captureView)
        logic.updateWeatherView(captureView, widgetData, WeatherQueryManager.INSTANCE.getWeather(appWidgetId))
        logic.updateTextColor(config.textColor, widgetData)
        logic.updateBackgroundColor(captureView, config.backgroundColor, widgetData)
        logic.updateBackgroundImage(captureView, config.alpha)

        val views = createRemoteViews(
            context,
            if (is42) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22
        )
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        this.context = context
        updateWidgetView()
        val area = config().customArea
        // The day count is clamped to 1..15: a stored 0 asks for 1 day and 20 asks for 15.
        WeatherQueryManager.INSTANCE.requestWeather(appWidgetId, area.locationBean, area.dailyNum.coerceIn(1, 15), weatherListener)
    }

    override fun onStop() {
        WeatherQueryManager.INSTANCE.cancelRequest(appWidgetId)
    }
}
