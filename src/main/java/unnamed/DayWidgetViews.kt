/*
 * Builds a day widget's RemoteViews. prepareData colors three labels from widgetBean.textColor,
 * loads the cover image into imgSet and makes it clickable. bindViews refreshes BatteryInfo and
 * writes its day text.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * 返回 布局文件
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)

    }


    /**
     * 窗口小部件的 高度
     */
    override fun getWidgetHeight():Int{
        return BaseRemoteViews.day
    }


    /**
     * 窗口小部件的 宽度
     */
    override fun getWidgetWidth(): Int {
        return  2

    }

    /**
     * 更新频次
     */
    override fun getUpdateInterval(): Int {
        return 2

    }



    override fun prepareData() {
        setTextColorHex(R.id.day, widgetBean.textColor)
        setTextColorHex(R.id.tv1, widgetBean.textColor)
        setTextColorHex(R.id.tv2, widgetBean.textColor)
        //封面
        setImageFromUrl(widgetBean.coverUrl,R.id.imgSet)
        // imgSet serves as both the cover image and the tap target.
        val pendingIntent = createPendingIntent(getUpdateInterval(),getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet,pendingIntent)
    }


    override fun bindViews() {
        // The refresh comes before the read so the day label is taken from up-to-date BatteryInfo
        // state.
        BatteryInfo.refresh()
        remoteViews.setTextViewText(R.id.day,BatteryInfo.getDayText())
    }



}
