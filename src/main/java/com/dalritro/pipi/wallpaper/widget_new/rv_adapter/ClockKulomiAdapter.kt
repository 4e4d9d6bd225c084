/*
 * Draws a clock widget in one of two layouts chosen by the widget code. All the work happens
 * inside onUpdate, using the context and manager passed in, so the class keeps no state and has no
 * event-driven redraw. It resolves the saved clock config with per-code defaults and applies one
 * text colour to the shared views, plus three more views for Clock_Kulomi_42 only. It then sets a
 * format picked by is24HourFormat on textClock1, builds the rounded background bitmap and click
 * intent, and pushes the views through the supplied manager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.StringDecoder
import unnamed.WidgetConfig
import unnamed.WidgetHelper2
import unnamed.WidgetInfo

class ClockKulomiAdapter(appWidgetId: Int, config: WidgetConfig) : AbstractWidget(appWidgetId, config, false) {

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        info: WidgetInfo,
        widgetConfig: WidgetConfig
    ) {
        // The config is read from the widgetConfig parameter; when parseConfig returns null, the
        // default for that code is used instead.
        val config: ClockCustomConfig = widgetConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.defaultConfig(widgetConfig.code)
        val defaultConfig = ClockCustomConfig.defaultConfig(widgetConfig.code)
        val views: RemoteViews = createRemoteViews(
            context,
            if (widgetConfig.code == WidgetType.Clock_Kulomi_42.code) {
                R.layout.layout_widget_clock_kulomi_42_1
            } else {
                R.layout.layout_widget_clock_kulomi_22_1
            }
        ).apply {
            // a disabled custom text colour falls back to the default one
            val res = if (config.textColor.disable) defaultConfig.textColor else config.textColor
            setTextColor(R.id.textClock1, res.color)
            setTextColor(R.id.text1, res.color)
            setTextColor(R.id.text2, res.color)
            // The extra views are coloured under the same test that chose the 42 layout, so they
            // are touched only when that layout was inflated.
            if (widgetConfig.code == WidgetType.Clock_Kulomi_42.code) {
                setTextColor(R.id.textClock2, res.color)
                setTextColor(R.id.textClock3, res.color)
                setTextColor(R.id.text3, res.color)
            }
            // is24HourFormat chooses which decoded format string is used; setCharSequence then
            // calls the CharSequence setter whose decoded name is given, on textClock1.
            val format = StringDecoder.decode(if (config.is24HourFormat) "" else "")
            setCharSequence(R.id.textClock1, StringDecoder.decode(""), format)
            setCharSequence(R.id.textClock1, StringDecoder.decode(""), format)
        }
        // These params give the width and height of the background bitmap made below.
        val params: ViewGroup.LayoutParams = WidgetHelper2.createWidgetLayoutParams(context, widgetConfig)
        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = params
        }
        // The off-screen image view is only a drawing surface; the lambda loads the default
        // background resource into it.
        BackgroundColorUpdater.update(context, iv, config.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)
        }
        views.setImageViewBitmap(
            com.evnenor.mk.R.id.ivBg,
            WidgetHelper2.createRoundedBitmap(iv, params.width, params.height, path = config.alpha)
        )
        views.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )
        // The views go out through the manager passed to onUpdate.
        manager.updateAppWidget(appWidgetId, views)
    }

}
