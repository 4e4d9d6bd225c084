/*
 * Builds a 4-wide widget that shows the year, "month.date", "hour:minute:second" and the weekday,
 * with a click handler on the imgSet image. Each BaseRemoteViews override supplies one step:
 * createRemoteViews gives the layout, prepareData attaches the click PendingIntent built from the
 * update interval and width, and bindViews writes the text fields.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiantianquan_42_1)
    }

    override fun prepareData() {
        val clickIntent = createPendingIntent(getUpdateInterval(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, clickIntent)
    }

    override fun bindViews() {
        // BatteryInfo is refreshed once, and all six text getters are then read from it.
        val timeInfo = BatteryInfo
        timeInfo.refresh()
        remoteViews.setTextViewText(R.id.years, timeInfo.getYearText())
        // The parts are joined with a dot, so month text "3" and date text "14" give "3.14".
        val monthDay = "${timeInfo.getMonthText()}.${timeInfo.getDateText()}"
        remoteViews.setTextViewText(R.id.month, monthDay)
        val hourMinSecond =
            "${timeInfo.getHourText()}:${timeInfo.getMinuteText()}:${timeInfo.getSecondText()}"
        remoteViews.setTextViewText(R.id.hms, hourMinSecond)
        remoteViews.setTextViewText(R.id.week, AvatarImageLoader.getWeekdayName())
    }

    override fun getWidgetHeight(): Int = BaseRemoteViews.minute

    override fun getWidgetWidth(): Int = 4

    /**
     * Passed together with the width into createPendingIntent in prepareData.
     */
    override fun getUpdateInterval(): Int = 2
}
