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
        val timeInfo = CalendarInfo
        timeInfo.refresh()
        remoteViews.setTextViewText(R.id.years, timeInfo.getYear())
        val monthDay = "${timeInfo.getMonth()}.${timeInfo.getDay()}"
        remoteViews.setTextViewText(R.id.month, monthDay)
        val hourMinSecond =
            "${timeInfo.getHour()}:${timeInfo.getMinute()}:${timeInfo.getSecond()}"
        remoteViews.setTextViewText(R.id.hms, hourMinSecond)
        remoteViews.setTextViewText(R.id.week, timeInfo.getWeek())
    }

    override fun getWidgetHeight(): Int = BaseRemoteViews.minute

    override fun getWidgetWidth(): Int = 4

    override fun getUpdateInterval(): Int = 2
}
