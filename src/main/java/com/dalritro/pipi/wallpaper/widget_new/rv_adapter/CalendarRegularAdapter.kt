/*
 * Builds and pushes the home-screen view for a calendar-style widget, choosing one of two layouts
 * by the widget's code. onUpdate stores the context and then calls refresh, and the EventBus
 * handler calls refresh again when a status message lists a matching change, so nothing can be
 * drawn until onUpdate has run once. refresh resolves the saved config with per-code defaults and
 * fills in weekday text, getLunarDate text and one text colour. It then renders the background
 * into an off-screen image view to make a rounded bitmap, attaches a click intent and hands the
 * views to AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusMessage
import unnamed.StringDecoder
import unnamed.WidgetConfig
import unnamed.WidgetHelper2
import unnamed.WidgetInfo

class CalendarRegularAdapter(appWidgetId: Int, config: WidgetConfig) : AbstractWidget(appWidgetId, config, false) {

    /**
     * Kept from the last onUpdate so the event handler, which receives no context, can still
     * redraw; it stays null until then.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        info: WidgetInfo,
        widgetConfig: WidgetConfig
    ) {
        this.context = context
        refresh()
    }

    private fun refresh() {
        val widgetInfo = widgetData
        // If an event arrives before any onUpdate, there is no context and refresh draws nothing.
        val context = this.context ?: return
        // When parseConfig returns null, the per-code default is used instead, so config is never
        // null below.
        val config: CalendarCustomConfig = widgetInfo.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.defaultConfig(widgetInfo.code)
        // Defaults are built even when config already is the default, because the disabled-colour
        // and background fallbacks read from them.
        val defaultConfig = CalendarCustomConfig.defaultConfig(widgetInfo.code)
        val views = createRemoteViews(
            context,
            if (widgetInfo.code == WidgetType.Calendar_Regular_1.code) {
                R.layout.layout_widget_non_mainstream_red_22
            } else {
                R.layout.layout_widget_cute_clouds_22
            }
        ).apply {
            setTextViewText(R.id.textClock2, WidgetHelper2.getWeekdayName())
            setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDate())
            // a disabled custom text colour falls back to the default one
            (if (config.textColor.disable) defaultConfig.textColor else config.textColor).color.let {
                setTextColor(R.id.textClock1, it)
                setTextColor(R.id.textClock2, it)
                setTextColor(R.id.textClock3, it)
                setTextColor(R.id.textClock4, it)
            }
        }
        val params = WidgetHelper2.createWidgetLayoutParams(context, widgetInfo)
        // The image view is never attached to a window; it only acts as a drawing surface, and the
        // lambda loads the default background resource into it.
        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = params
        }
        BackgroundColorUpdater.update(context, iv, config.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // The bitmap is rendered from iv at the size in params, with config.alpha passed as path.
        views.setImageViewBitmap(
            com.evnenor.mk.R.id.ivBg,
            WidgetHelper2.createRoundedBitmap(iv, params.width, params.height, path = config.alpha)
        )
        views.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )
        // The manager comes from getInstance because refresh also runs from the event handler,
        // which has no manager parameter.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(appWidgetId, views)
    }

    /**
     * EventBus delivers this on the main thread; only messages whose changeList contains the
     * decoded key trigger a redraw, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        if (message.changeList.contains(StringDecoder.decode(""))) {
            refresh()
        }
    }

}
