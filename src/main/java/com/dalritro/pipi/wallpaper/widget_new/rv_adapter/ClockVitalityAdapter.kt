/*
 * Builds the vitality clock widget in its 42 or 22 size and pushes it to the AppWidgetManager. The
 * saved config is read first, falling back to the defaults for the widget code, and drives the
 * clock text color, the 24-hour format and the background. The weekday image is looked up by
 * resource name from the current day. The background is drawn in an offscreen ImageView and turned
 * into a rounded bitmap, because RemoteViews can carry only a bitmap and not a view.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import java.util.Calendar
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.StringDecoder
import unnamed.WidgetHelper2
import unnamed.WidgetInfo
import unnamed.WidgetParams

/**
 * 时间活力时钟组件，支持 42 与 22 两种尺寸
 */
class ClockVitalityAdapter(id: Int, parmas: WidgetParams) : AbstractWidget(id, parmas, useEventBus = false) {

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetParams: WidgetParams
    ) {
        // 1. 读取 config，缺省时使用默认配置
        var cfg = widgetParams.parseConfig(ClockCustomConfig::class.java)
        // parseConfig can yield null, and then the defaults for this widget code stand in for the
        // whole config.
        if (cfg == null) cfg = ClockCustomConfig.fromCode(widgetParams.code)
        // A separate default copy is kept so single fields can fall back even when a saved config
        // exists.
        val defaultConfig = ClockCustomConfig.fromCode(widgetParams.code)

        // Only Clock_Vitality_42 gets the 42 layout; every other code, including unknown ones,
        // uses the 22 layout.
        val views = createRemoteViews(
            context,
            layoutId = if (widgetParams.code == WidgetType.Clock_Vitality_42.code) R.layout.layout_widget_clock_vitality_42_1 else R.layout.layout_widget_clock_vitality_22_1
        )

        // 设置时钟颜色
        val textColorStyle =
            if (cfg.textColor.disable) defaultConfig.textColor else cfg.textColor
        // If the saved text color is disabled, the default color for this code is used, and all
        // three clocks get this one resolved color.
        val colorValue: Int = textColorStyle.color

        views.setTextColor(R.id.textClock1, colorValue)
        views.setTextColor(R.id.textClock2, colorValue)
        views.setTextColor(R.id.textClock3, colorValue)

        // 22 组件：再次设置时钟 3 颜色
        if (widgetParams.code == WidgetType.Clock_Vitality_22.code) {
            views.setTextColor(R.id.textClock3, colorValue)
        }

        // 更新星期图标
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, in the device's default time zone.
        val currentDayOfWeek =
            calendar.get(Calendar.DAY_OF_WEEK)  // Calendar.SUNDAY, Calendar.MONDAY, ...
        // The drawable name is the decoded prefix with the day number appended, so a Monday adds
        // "2". getIdentifier then resolves that name in the app's own package, under the decoded
        // resource type.
        val weekDayDrawableId = StringDecoder.decode("").plus(currentDayOfWeek).let {
            context.resources.getIdentifier(
                it,
                StringDecoder.decode(""),
                context.packageName
            )
        }
        // getIdentifier returns 0 when no resource matches, and then the weekday image from the
        // layout is left as it is.
        if (weekDayDrawableId != 0) {
            views.setImageViewResource(R.id.ivWeekDay, weekDayDrawableId)
        }

        // The format string is chosen by widget size and by the config's 24-hour flag.
        val format = when (widgetData.code) {
            WidgetType.Clock_Vitality_22.code -> if (cfg.is24HourFormat) StringDecoder.decode("") else StringDecoder.decode("")
            else -> if (cfg.is24HourFormat) StringDecoder.decode("") else StringDecoder.decode("")
        }
        // setCharSequence calls a view method by name, and that name is decoded here, to hand the
        // format to textClock2.
        views.setCharSequence(
            R.id.textClock2,
            StringDecoder.decode(""),
            format
        )
        views.setCharSequence(
            R.id.textClock2,
            StringDecoder.decode(""),
            format
        )


        // 2. 背景图
        val backgroundView =
            AppCompatImageView(context).apply {
                // CENTER_CROP fills the bounds without stretching and crops whatever overflows.
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        // The layout params come from the widget's size, and their width and height also set the
        // bitmap size below.
        val layoutParams = WidgetHelper2.createWidgetLayoutParams(context, widgetParams)
        backgroundView.layoutParams = layoutParams
        // The configured background is applied to the offscreen view, and the lambda given to
        // update sets the default background resource for this code.
        BackgroundColorUpdater.update(
            context,
            backgroundView,
            cfg.backgroundColor
        ) { backgroundView.setImageResource(defaultConfig.backgroundColor.resId) }

        // The offscreen view is rendered at the layout-param size, and the result goes into the
        // ivBg image.
        val finalBackgroundBitmap = WidgetHelper2.createRoundedBitmap(backgroundView, layoutParams.width, layoutParams.height, path = cfg.alpha)
        views.setImageViewBitmap(com.evnenor.mk.R.id.ivBg, finalBackgroundBitmap)

        // A tap anywhere on the root view fires the pending intent for this widget id.
        views.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )

        // 最终刷新 widget
        manager.updateAppWidget(appWidgetId, views)

    }
}
