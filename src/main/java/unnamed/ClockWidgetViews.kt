/*
 * Builds a clock widget's RemoteViews showing the year, month.date, an hour:minute:second time and
 * a weekday row in which the current day is recolored. bindViews refreshes BatteryInfo before
 * reading its text getters and then recolors the week. prepareData attaches the click intent to
 * imgSet.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockWidgetViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * All seven labels get the base color first, so the when below overrides exactly one of them.
     * Weekday values run from 1 for Sunday to 7 for Saturday; for example, 4 highlights wednesday.
     * A value outside 1 to 7 leaves every label at the base color.
     */
    private fun setWeekColors(){
        remoteViews.setTextColor(R.id.monday,Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.tuesday,Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.wednesday,Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.thursday,Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.friday,Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.saturday,Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.sunday,Color.parseColor(StringDecoder.decode("")))
        when (BatteryInfo.getWeekday()){
            1->{
                remoteViews.setTextColor(R.id.sunday,Color.parseColor(StringDecoder.decode("")))
            }
            2->{
                remoteViews.setTextColor(R.id.monday,Color.parseColor(StringDecoder.decode("")))
            }
            3->{
                remoteViews.setTextColor(R.id.tuesday,Color.parseColor(StringDecoder.decode("")))
            }
            4->{
                remoteViews.setTextColor(R.id.wednesday,Color.parseColor(StringDecoder.decode("")))
            }
            5->{
                remoteViews.setTextColor(R.id.thursday,Color.parseColor(StringDecoder.decode("")))
            }
            6->{
                remoteViews.setTextColor(R.id.friday,Color.parseColor(StringDecoder.decode("")))
            }
            7->{
                remoteViews.setTextColor(R.id.saturday,Color.parseColor(StringDecoder.decode("")))
            }
        }
    }
    /**
     * 返回 布局文件
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)

    }


    /**
     * 窗口小部件的 高度
     */
    override fun getWidgetHeight(): Int {
        return BaseRemoteViews.minute
    }

    /**
     * 更新频次
     */
    override fun getUpdateInterval(): Int {
        return 2

    }

    /**
     * 窗口小部件的 宽度
     */
    override fun getWidgetWidth(): Int {
        return  4

    }

    override fun bindViews() {
        // Refreshing first means every getter below reads state from the same refresh, so year,
        // date and time agree.
        BatteryInfo.refresh()
        remoteViews.setTextViewText(R.id.years,BatteryInfo.getYearText())
        remoteViews.setTextViewText(R.id.month,BatteryInfo.getMonthText()+"."+BatteryInfo.getDateText())
        // The pieces are joined with colons, and any zero padding comes from the getters; for
        // example, 9, 05 and 07 give 9:05:07.
        remoteViews.setTextViewText(R.id.hms,BatteryInfo.getHourText()+":"+BatteryInfo.getMinuteText()+":"+BatteryInfo.getSecondText())
        setWeekColors()
    }

    override fun prepareData() {

        // The update interval and widget width values defined above are passed as the pending
        // intent's two arguments.
        val pendingIntent = createPendingIntent(getUpdateInterval(),getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet,pendingIntent)
    }


}
