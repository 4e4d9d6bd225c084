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
    widgetInfo: WidgetInfo
) : AbstractWidget(appWidgetId, widgetInfo) {

    private var widgetView: View? = null
    private val calendarLogic = CalendarWorkerViewLogic()

    private fun updateSmallCalendar(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_worker_calendar_22, null)
        calendarLogic.initView(view)
        val config = this.widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()
        calendarLogic.bindContext(context, view)
        calendarLogic.drawCalendar(
            view,
            this.widgetInfo,
            config.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )
        this.widgetView = view
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val widgetSize = AvatarImageLoader.getWidgetDimensions(context, widgetInfo)
        val widgetWidth = widgetSize[0]
        val widgetHeight = widgetSize[1]
        val bitmap: Bitmap =
            AvatarImageLoader.createViewBitmap(view, widgetWidth, widgetHeight)
        val color = if (config.textColor.disable) {
            Color.BLACK
        } else {
            config.textColor.color
        }
        remoteViews.setTextColor(R.id.textClock1, color)
        remoteViews.setTextColor(R.id.textClock2, color)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        val pendingIntent = createPendingIntent(context, widgetInfoCode)
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        appWidgetManager.updateAppWidget(widgetInfoCode, remoteViews)
    }

    private fun updateLargeCalendar(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_worker_calendar_42, null)
        calendarLogic.initView(view)
        val config = this.widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()
        calendarLogic.attachContext(context, view)
        calendarLogic.drawCalendar(
            view,
            this.widgetInfo,
            config.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )
        this.widgetView = view
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        val widgetSize = AvatarImageLoader.getWidgetDimensions(context, widgetInfo)
        val widgetWidth = widgetSize[0]
        val widgetHeight = widgetSize[1]
        val bitmap: Bitmap =
            AvatarImageLoader.createViewBitmap(view, widgetWidth, widgetHeight)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        val pendingIntent = createPendingIntent(context, widgetInfoCode)
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        appWidgetManager.updateAppWidget(widgetInfoCode, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        if (!msg.changes.contains(StringDecoder.decode(""))) {
            return
        }
        val context = widgetView?.context ?: return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
            updateLargeCalendar(context, appWidgetManager, widgetInfo)
        } else {
            updateSmallCalendar(context, appWidgetManager, widgetInfo)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        widgetInfo: WidgetInfo
    ) {
        if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
            updateLargeCalendar(context, appWidgetManager, widgetInfo = widgetInfo)
        } else {
            updateSmallCalendar(context, appWidgetManager, widgetInfo = widgetInfo)
        }
    }
}
