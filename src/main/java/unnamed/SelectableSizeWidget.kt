/*
 * Draws a placeholder widget whose layout size is chosen from the configured category. A tap opens
 * the widget selection activity for that widget id and category. Each update rebuilds the views
 * and hands them to the base class to publish.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class SelectableSizeWidget(appWidgetId: Int, keepAliveWidget: WidgetConfig2) :
    AbstractWidget(appWidgetId, keepAliveWidget, false) {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        // Categories are checked in order and the first match wins. Any category that matches none
        // of them, null included, falls back to the 2x2 layout.
        val layoutId = when (widgetConfig.category) {
            StringDecoder.decode("") -> R.layout.new_widget_default_1_2
            StringDecoder.decode("") -> R.layout.new_widget_default_2_1
            StringDecoder.decode("") -> R.layout.new_widget_default_4_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_4
            StringDecoder.decode("") -> R.layout.new_widget_default_4_6
            else -> R.layout.new_widget_default_2_2
        }
        val remoteViews = createRemoteViews(context, layoutId)
        // The category is passed along so the selection screen knows which size the widget has.
        val intent =
            AppWidgetSelectAct.createIntent(context, appWidgetId, widgetConfig.category)
        // Request codes are offset by the widget id, so each widget instance keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing one, so it carries
        // the latest category.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        updateWidget(context, remoteViews)
    }
}
