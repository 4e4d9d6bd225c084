/*
 * Builds a 2-wide widget that shows the day text over a cover image and paints its three text
 * views in the widget's configured text colour. prepareData applies the colours, the cover image
 * from its URL and the click PendingIntent. bindViews refreshes BatteryInfo and writes only the
 * day field.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayCodeRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_226)
    }

    override fun prepareData() {
        setTextColorHex(R.id.tv1, widgetBean.textColor)
        setTextColorHex(R.id.tv2, widgetBean.textColor)
        setTextColorHex(R.id.day, widgetBean.textColor)
        // The cover image and the click target share imgSet, so tapping the picture fires the
        // intent.
        setImageFromUrl(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent = createPendingIntent(getUpdateInterval(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun bindViews() {
        val timeInfo = BatteryInfo
        timeInfo.refresh()
        remoteViews.setTextViewText(R.id.day, timeInfo.getDayText())
    }

    override fun getWidgetHeight(): Int = BaseRemoteViews.day

    override fun getWidgetWidth(): Int = 2

    override fun getUpdateInterval(): Int = 2
}
