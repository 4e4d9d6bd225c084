/*
 * Each adapter below draws a fixed pair of layouts for one super-widget style through
 * renderSuperWidget. The style's view layout is inflated off screen, optionally filled by a
 * binder, turned into a bitmap and set on the style's launcher layout. A tap handler is then
 * attached and the widget is pushed. The adapters hold no state of their own, so every onUpdate
 * rebuilds the view and the bitmap from scratch.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dalritro.pipi.wallpaper.R

/**
 * The launcher renderers of the super widgets that have no renderer of their own elsewhere: the style's view
 * (filled by its binder where it has one) drawn into a bitmap on the style's widget layout; a tap opens the
 * style's edit page.
 */
private fun AbstractWidget.renderSuperWidget(context: Context, viewLayout: Int, remoteLayout: Int, bind: (View) -> Unit = {}) {
    // The view is inflated with no parent and is never attached to a window, so it exists only to
    // be drawn into the bitmap.
    val view = LayoutInflater.from(context).inflate(viewLayout, null)
    // Binding must come before the bitmap is made, or the picture would show the layout's empty
    // placeholders.
    bind(view)
    val remoteViews = createRemoteViews(context, remoteLayout)
    // The whole widget face is this single image, so any content the binder set is frozen at this
    // moment until the next update.
    remoteViews.setImageViewBitmap(R.id.ivBg, WidgetHelper2.createWidgetBitmap(view, widgetData))
    // The tap target is the root, and the intent is built for this appWidgetId, so each placed
    // widget opens its own edit page.
    remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
    // Nothing reaches the launcher until this call, so every change to remoteViews must come
    // before it.
    updateWidget(context, remoteViews)
}

/**
 * The view layout and the remote layout of one style are always passed as a pair, and mixing the
 * pair would put one style's picture into another style's frame.
 */
class SuperRobotAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_robot_46_1, R.layout.layout_super_widget_robot_46_1)
}

class SuperColorfulAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_colorful_46_1, R.layout.layout_super_widget_colorful_46_1)
}

class SuperYangyangyangAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_yangyangyang_46_1, R.layout.layout_super_widget_yangyangyang_46_1)
}

class SuperCaihuiAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_caihui_46_1, R.layout.layout_super_widget_caihui_46_1)
}

class SuperSpacemanAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_taikongren_46_1, R.layout.layout_super_widget_taikongren_46_1)
}

/**
 * A new QuasiObjectBinder fills the view on every update, so no binder state carries over from one
 * update to the next.
 */
class SuperQuasiObjectAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_quaiobject_46_1, R.layout.layout_super_widget_quaiobject_46_1) {
            QuasiObjectBinder().bindView(it)
        }
}

/**
 * As with the binder above, a fresh MarqueeBinder is made on every update.
 */
class SuperMarqueeAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_marquee_46_1, R.layout.layout_super_widget_marquee_46_1) {
            MarqueeBinder().bindView(it)
        }
}

class SuperGossipAdapter(appWidgetId: Int, widgetConfig: WidgetConfig2) : AbstractWidget(appWidgetId, widgetConfig, false) {
    override fun onUpdate(context: Context, widgetManager: AppWidgetManager, widgetType: WidgetInfo, widgetData: WidgetConfig2) =
        renderSuperWidget(context, R.layout.view_super_widget_gossip_46_1, R.layout.layout_super_widget_gossip_46_1)
}
