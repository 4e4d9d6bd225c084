/*
 * Each update inflates a detached layout and styles it through MemorialDayViewLogic. It then
 * renders that layout to a bitmap and sends the bitmap as the background of a RemoteViews, so the
 * widget itself holds only the picture and a click target.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic

/**
 * 纪念日 on the desktop: the memorial day's texts and day count in the style's colours, drawn at each update.
 * [WidgetType.Memorial_Love_22] [WidgetType.Memorial_Love_42] [WidgetType.Memorial_Cute_Rabbit_22]
 * [WidgetType.Memorial_Cute_Rabbit_42] [WidgetType.Memorial_Birthday_42]
 */
class MemorialAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData, false) {

    private val viewLogic = MemorialDayViewLogic()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        // Only the two 22 types choose the small layouts; every other code, Memorial_Birthday_42
        // and unknown codes included, gets the 42 layouts.
        val is22 = widgetData.code == WidgetType.Memorial_Love_22.code ||
                widgetData.code == WidgetType.Memorial_Cute_Rabbit_22.code
        // A stored config wins; when parsing gives null, the defaults for the widget's code are
        // used instead.
        val config = widgetData.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.fromCode(widgetData.code)
        // Inflated with a null parent, so this view is never attached to any window.
        val captureView = LayoutInflater.from(context).inflate(
            if (is22) R.layout.view_widget_memorial_day_custom_22_1 else R.layout.view_widget_memorial_day_custom_42_1,
            null
        )
        // Texts, background, colour and alpha must all be set before the capture below, because
        // any change made afterwards never reaches the widget.
        viewLogic.updateTexts(captureView, context, config)
        viewLogic.updateBackground(captureView, context, config, MemorialDayConfig.fromCode(widgetData.code))
        viewLogic.updateTextColor(captureView, context, config)
        viewLogic.updateAlpha(captureView, context, config)

        val views = createRemoteViews(
            context,
            if (is22) R.layout.layout_widget_custom_remote_temple_22 else R.layout.layout_widget_custom_remote_temple_42
        )
        // The whole styled layout reaches the desktop only as this bitmap, in the bg image view of
        // the remote layout.
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        // Replaces the widget's full RemoteViews, so each update sends a freshly captured bitmap.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
