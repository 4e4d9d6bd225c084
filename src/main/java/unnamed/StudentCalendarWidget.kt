/*
 * Draws a student calendar widget by inflating an ordinary view, filling it through
 * CalendarStudentViewLogic, rendering it to a bitmap and placing that bitmap in RemoteViews on the
 * home screen. onUpdate must run first, because it inflates and stores the view, and updateWidget
 * does nothing while the view is null. After that, device-status events on the main thread redraw
 * the same view. The widget's code picks between the 42 and 22 layout variants in both places.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentCalendarWidget(appWidgetId: Int, config: WidgetConfig2) : AbstractWidget(appWidgetId, config) {

    private val viewLogic = CalendarStudentViewLogic()
    /**
     * Set only by onUpdate and reused by every later redraw.
     */
    private var view: View? = null

    private fun updateWidget() {
        val v = view ?: return
        val ctx = v.context
        val realConfig = widgetData

        // Falls back to the default settings when the stored config can't be parsed into a
        // StudentCalendarConfig.
        val studentCalendarConfig =
            realConfig.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
        val layoutId = if (realConfig.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42
        } else {
            R.layout.layout_widget_student_calendar_22
        }
        val rvw = createRemoteViews(ctx, layoutId)

        viewLogic.setBackground(ctx, v, studentCalendarConfig, realConfig)
        viewLogic.setTexts(v, realConfig)
        // The default config's text color is passed along with the chosen one as its fallback.
        viewLogic.updateTextColor(v, studentCalendarConfig.textColor, StudentCalendarConfig.createDefault().textColor)

        // 获取插件尺寸
        val pxs = WidgetHelper2.getWidgetDimensions(ctx, realConfig)
        // 获取插件 bitmap
        val bitmap = WidgetHelper2.createViewBitmap(v, pxs[0], pxs[1])
        // 绑定 ui
        rvw.setTextColor(R.id.textClock1, resolveTextColor(studentCalendarConfig.textColor))
        // Both clock text views get their color on the remote views directly rather than through
        // the bitmap.
        rvw.setTextColor(R.id.textClock2, resolveTextColor(studentCalendarConfig.textColor))
        rvw.setImageViewBitmap(R.id.ivBg, bitmap)
        rvw.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctx, appWidgetId))
        // 更新插件
        AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, rvw)
    }

    /**
     * A disabled ColorBean maps to black, whatever color it stores.
     */
    private fun resolveTextColor(colorBean: ColorBean): Int {
        return if (colorBean.disable) {
            Color.BLACK
        } else {
            colorBean.color
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        data: WidgetConfig2
    ) {
        val realConfig = widgetData
        val layoutId = if (realConfig.code == WidgetType.Calender_Student_42.code) {
            R.layout.view_widget_student_calendar_42
        } else {
            R.layout.view_widget_student_calendar_22
        }
        // The layout is inflated without a parent, and resetViews runs on it before it is stored
        // and drawn.
        val inflated = LayoutInflater.from(context).inflate(layoutId, null)
        viewLogic.resetViews(inflated)
        view = inflated
        updateWidget()
    }

    /**
     * 设备状态信息发生变化时在主线程更新桌面插件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        // Redraws only when the change list contains the entry checked here.
        if (msg.changeList.contains(StringDecoder.decode(""))) {
            updateWidget()
        }
    }
}
