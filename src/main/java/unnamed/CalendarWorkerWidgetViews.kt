/*
 * Renders a worker-calendar app widget by inflating an ordinary view, letting
 * CalendarWorkerViewLogic fill and color it, drawing that view into a bitmap, and pushing the
 * bitmap through RemoteViews to AppWidgetManager. The larger layout is used only when the widget
 * code equals WidgetType.Calendar_Worker_42's code; every other code gets the smaller one.
 * onUpdate drives renders directly. The EventBus handler can re-render only after some render has
 * stored the inflated view, because it takes its Context from that view.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidgetViews(
    appWidgetId: Int,
    widgetData: WidgetConfig2
) : AbstractWidget(appWidgetId, widgetData) {

    /**
     * Holds the most recently inflated view. onDeviceStatusChangeMsg reads its context, so the
     * field stays null and event-driven refreshes are skipped until one update has run.
     */
    private var widgetView: View? = null
    private val calendarLogic = CalendarWorkerViewLogic()

    private fun updateSmallCalendar(
        context: Context,
        appWidgetManager: AppWidgetManager
    ) {
        // The view is inflated without a parent because it is never attached to a window; it only
        // serves as the source for the bitmap below.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_worker_calendar_22, null)
        calendarLogic.initView(view)
        // When parseConfig yields null, the defaults are used. The default text color is also
        // handed to updateTextColor as its fallback.
        val config = widgetData.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()
        calendarLogic.setupLayout22(context, view)
        calendarLogic.updateTextColor(
            view,
            widgetData,
            config.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )
        this.widgetView = view
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val widgetSize = AvatarImageLoader.getWidgetDimensions(context, widgetData)
        val widgetWidth = widgetSize[0]
        val widgetHeight = widgetSize[1]
        // RemoteViews cannot carry an arbitrary inflated view, so the view is rasterized at the
        // widget's size and shown as the ivBg image.
        val bitmap: Bitmap =
            AvatarImageLoader.createViewBitmap(view, widgetWidth, widgetHeight)
        // The two clock labels live in the RemoteViews layout itself, not in the bitmap, so they
        // are colored here. A disabled text color falls back to black.
        val color = if (config.textColor.disable) {
            Color.BLACK
        } else {
            config.textColor.color
        }
        remoteViews.setTextColor(R.id.textClock1, color)
        remoteViews.setTextColor(R.id.textClock2, color)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        val pendingIntent = createPendingIntent(context, appWidgetId)
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    private fun updateLargeCalendar(
        context: Context,
        appWidgetManager: AppWidgetManager
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_worker_calendar_42, null)
        calendarLogic.initView(view)
        val config = widgetData.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()
        calendarLogic.setupLayout42(context, view)
        calendarLogic.updateTextColor(
            view,
            widgetData,
            config.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )
        this.widgetView = view
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        val widgetSize = AvatarImageLoader.getWidgetDimensions(context, widgetData)
        val widgetWidth = widgetSize[0]
        val widgetHeight = widgetSize[1]
        val bitmap: Bitmap =
            AvatarImageLoader.createViewBitmap(view, widgetWidth, widgetHeight)
        // Unlike the small layout, no clock label colors are set here; only the bitmap and the
        // click target are updated.
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        val pendingIntent = createPendingIntent(context, appWidgetId)
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        // Only messages whose change list contains the decoded key trigger a redraw; all others
        // return at once.
        if (!msg.changeList.contains(StringDecoder.decode(""))) {
            return
        }
        val context = widgetView?.context ?: return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (widgetData.code == WidgetType.Calendar_Worker_42.code) {
            updateLargeCalendar(context, appWidgetManager)
        } else {
            updateSmallCalendar(context, appWidgetManager)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        // The layout is chosen from the config passed in, while the update methods read the
        // instance's own widgetData.
        if (widgetData.code == WidgetType.Calendar_Worker_42.code) {
            updateLargeCalendar(context, appWidgetManager)
        } else {
            updateSmallCalendar(context, appWidgetManager)
        }
    }
}
