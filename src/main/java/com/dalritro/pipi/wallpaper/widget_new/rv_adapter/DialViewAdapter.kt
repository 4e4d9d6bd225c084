/*
 * Renders several dial-clock home-screen widget variants for one app widget id, picking a build
 * routine by widgetData.code. onUpdate stores the Context that every build routine needs, runs the
 * matching build, and for the vintage and broken-screen variants also starts a weather query whose
 * listener rebuilds the widget when the result for this id arrives. Each build inflates an
 * offscreen view, fills it through DialViewLogic, renders it to a bitmap on RemoteViews, adds a
 * click intent and pushes the result to AppWidgetManager. Four of the five variants wrap that
 * content in an animation-container layout. Device-status events from EventBus trigger selective
 * redraws, and onStop cancels any pending weather query.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusMessage
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2
import unnamed.WidgetInfo
import unnamed.StringDecoder

class DialViewAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData) {
    /**
     * Shared helper that writes dial text, colors, background, alpha and temperature into each
     * freshly inflated offscreen view.
     */
    private val dialViewLogic = DialViewLogic()
    /**
     * Stays null until the first onUpdate, so any event or weather result arriving earlier hits
     * the early return in every build routine and draws nothing.
     */
    private var context: Context? = null

    /**
     * The single listener object handed to requestWeather in onUpdate, so each weather request for
     * this widget reports back here.
     */
    private val weatherListener =
        object : WeatherQueryManager.WeatherResultListener {
            override fun onResult(widgetId: Int, weatherData: WeatherFetcher.WeatherResult) {
                // Results carry a widget id, and results for any other id are dropped, so a
                // listener never redraws a different widget.
                if (this@DialViewAdapter.appWidgetId != widgetId) return
                // Only the two weather-using variants react; for any other code the result is
                // ignored.
                when (widgetData.code) {

                    /**
                     * 复古时钟
                     */
                    WidgetType.XPanel_Dial_Vintage.code -> {
                        updateVintageClockDial()
                    }

                    /** 碎屏时钟 */
                    WidgetType.XPanel_Dial_Broken_Screen.code -> {
                        dialBrokenScreen()
                    }
                }
            }
        }

    /**
     * The only variant set straight on its own layout rather than inside an animation container;
     * it also applies text color, background and alpha from a ClockCustomConfig.
     */
    private fun buildSimpleClockDial() {
        val context = this.context ?: return
        val inflateView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_simple_22_1, null)

        // When parsing yields null, a default config built for this widget code is used, so the
        // styling calls always get a config.
        val config = (widgetData.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.createDefault(widgetData.code))
        dialViewLogic.updateDialText(inflateView, context, widgetData)
        dialViewLogic.updateTextColor(inflateView, context, widgetData, config)
        dialViewLogic.updateBackground(inflateView, context, widgetData, config)
        dialViewLogic.updateBackgroundAlpha(inflateView, context, widgetData, config)

        val remoteViews =
            createRemoteViews(context, R.layout.layout_widget_dial_simple_22_1)
        remoteViews.setImageViewBitmap(
            com.evnenor.mk.R.id.ivBg,
            WidgetHelper2
                .createRoundedViewBitmap(inflateView, widgetData)
        )
        remoteViews.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId)
        )

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }


    /**
     * Produces two bitmaps: the dial content goes into bg, and a separately colored background
     * image goes into ivBg, rendered with config.alpha passed as path.
     */
    private fun dialBrokenScreen() {
        val context = this.context ?: return
        val inflateView = LayoutInflater.from(context)
            .inflate(
                R.layout.view_widget_xpanel_broken_screen_clock_22_1,
                null
            )
        val config =
            widgetData.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
        dialViewLogic.updateDialText(inflateView, context, widgetData)
        // In onUpdate this build runs before requestWeather is issued, so the temperature drawn
        // here is whatever the manager already holds for this id; the weather listener redraws
        // once the query answers.
        val weatherInfo = WeatherQueryManager.INSTANCE.getWeather(appWidgetId)
        dialViewLogic.updateTemperature(inflateView, context, widgetData, config, weatherInfo)

        val remoteViews = createRemoteViews(
            context,
            R.layout.layout_widget_xpanel_broken_screen_clock_22_1
        )
        remoteViews.setImageViewBitmap(
            com.evnenor.mk.R.id.bg,
            WidgetHelper2.createWidgetBitmap(inflateView, widgetData)
        )

        // This host layout is inflated only to obtain an ImageView to tint and render; the
        // inflated host itself is never sent to the widget.
        val hostView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        val bgImageView = hostView.findViewById<ImageView>(com.evnenor.mk.R.id.bg)
        // The trailing lambda is empty, so nothing extra runs after the background color is
        // applied.
        BackgroundColorUpdater
            .applyBackgroundColor(
                context, bgImageView, config.backgroundColor
            ) {}
        remoteViews.setImageViewBitmap(
            com.evnenor.mk.R.id.ivBg, WidgetHelper2
                .createRoundedViewBitmap(bgImageView, widgetData, path = config.alpha)
        )

        remoteViews.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId)
        )


        // The content RemoteViews is nested inside this container layout, and the container is
        // what gets sent to the widget.
        val animContainerView =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)

        // Clearing the container first keeps repeated updates from stacking copies of the content
        // inside flAnimationContainer.
        animContainerView.removeAllViews(R.id.flAnimationContainer)

        animContainerView.addView(R.id.flAnimationContainer, remoteViews)

        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(appWidgetId, animContainerView)
    }

    /**
     * Fills only the dial text, with no config, background or temperature handling.
     */
    private fun updateTaikongrenDial() {
        val context = this.context ?: return
        val inflateView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_taikongren_22_1, null)

        dialViewLogic.updateDialText(inflateView, context, widgetData)
        val remoteViews = createRemoteViews(
            context,
            R.layout.layout_widget_dial_taikongren_22_1
        )
        remoteViews.setImageViewBitmap(
            com.evnenor.mk.R.id.ivBg,
            WidgetHelper2.createWidgetBitmap(inflateView, widgetData)
        )

        remoteViews.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId)
        )

        val animContainerView =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)

        animContainerView.removeAllViews(R.id.flAnimationContainer)

        animContainerView.addView(R.id.flAnimationContainer, remoteViews)

        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(appWidgetId, animContainerView)
    }

    /**
     * Unlike the other container variants, this one uses the 44-sized view, content and container
     * layouts, and it applies background, alpha and temperature from a ClockWeatherConfig.
     */
    private fun updateVintageClockDial() {
        val context = this.context ?: return
        val inflateView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)

        val config =
            widgetData.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()

        dialViewLogic.updateDialText(inflateView, context, widgetData)
        dialViewLogic.updateBackground(inflateView, context, widgetData, config)
        dialViewLogic.updateBackgroundAlpha(inflateView, context, widgetData, config)
        val weatherInfo = WeatherQueryManager.INSTANCE.getWeather(appWidgetId)
        dialViewLogic.updateTemperature(inflateView, context, widgetData, config, weatherInfo)

        val remoteViews = createRemoteViews(
            context,
            R.layout.layout_widget_xpanel_vintage_clock_44_1
        )
        remoteViews.setImageViewBitmap(
            com.evnenor.mk.R.id.bg,
            WidgetHelper2
                .createRoundedViewBitmap(inflateView, widgetData)
        )

        remoteViews.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId)
        )

        // The 44 container matches the 44 content layout; the other wrapped variants use the 22
        // container.
        val animContainerView =
            createRemoteViews(context, R.layout.layout_widget_anim_container_44)

        animContainerView.removeAllViews(R.id.flAnimationContainer)

        animContainerView.addView(R.id.flAnimationContainer, remoteViews)

        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(appWidgetId, animContainerView)
    }

    private fun updateMacaronDial() {
        val context = this.context ?: return
        val inflateView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_macaron_22_1, null)

        dialViewLogic.updateDialText(inflateView, context, widgetData)
        val remoteViews =
            createRemoteViews(context, R.layout.layout_widget_dial_macaron_22_1)
        remoteViews.setImageViewBitmap(
            com.evnenor.mk.R.id.ivBg,
            WidgetHelper2.createWidgetBitmap(inflateView, widgetData)
        )

        remoteViews.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId)
        )

        val animContainerView =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)

        animContainerView.removeAllViews(R.id.flAnimationContainer)

        animContainerView.addView(R.id.flAnimationContainer, remoteViews)

        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(appWidgetId, animContainerView)
    }

    /**
     * Delivered on the main thread, so the RemoteViews work below runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        when (widgetData.code) {

            WidgetType.XPanel_Dial_Macaron.code -> {
                // Macaron redraws only when the message's change list contains this decoded key.
                if (msg.changeList.contains(StringDecoder.decode(""))) {
                    updateMacaronDial()
                }
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                if (msg.changeList.contains(StringDecoder.decode(""))) {
                    updateTaikongrenDial()
                }
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                // containsAll means vintage redraws only when all three decoded keys appear in the
                // same message; a message carrying only some of them is ignored.
                if (
                    msg.changeList.containsAll(
                        listOf(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                        )
                    )
                ) {
                    updateVintageClockDial()
                }
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Broken screen redraws on every status message, whatever its change list holds.
                dialBrokenScreen()
            }
        }
    }

    /**
     * Cancels the weather query only for the two variants that start one in onUpdate, using the
     * same condition.
     */
    override fun onStop() {
        super.onStop()
        if (
            widgetData.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetData.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            WeatherQueryManager.INSTANCE.cancelRequest(appWidgetId)
        }
    }

    /**
     * Branches on this.widgetData, the config the instance was built with; the widgetData
     * parameter is not read.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        // Stored before any build so the build routines pass their null check.
        this.context = context
        when (this.widgetData.code) {

            WidgetType.XPanel_Dial_Macaron.code -> {
                updateMacaronDial()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                updateTaikongrenDial()
            }

            WidgetType.Clock_Dial_Simple.code -> {
                buildSimpleClockDial()
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                updateVintageClockDial()
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                dialBrokenScreen()
            }
        }

        // Weather is requested after the initial build, so the first draw uses previously held
        // weather and the listener triggers the refreshed draw.
        if (
            this.widgetData.code == WidgetType.XPanel_Dial_Vintage.code ||
            this.widgetData.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            // The config is parsed again here; a default ClockWeatherConfig is used when parsing
            // yields null.
            val config = this.widgetData.parseConfig(ClockWeatherConfig::class.java)
                ?: ClockWeatherConfig()
            // The query is defined by the custom area's location bean and its dailyNum, both taken
            // from this config.
            val singleRestrictedLocationBean = config.customArea.locationBean
            //查询天气
            WeatherQueryManager.INSTANCE
                .requestWeather(
                    appWidgetId, singleRestrictedLocationBean,
                    config.customArea.dailyNum, weatherListener
                )
        }
    }
}
