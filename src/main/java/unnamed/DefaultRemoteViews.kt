/*
 * Provides the fallback widget view by inflating a default layout chosen from the bean's row and
 * column counts and wiring a click PendingIntent to imgSet. Here getUpdateInterval returns rowNum
 * and getWidgetWidth returns colNum, and both values feed the layout choice and the intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DefaultRemoteViews constructor(
    context: Context,
    widgetBean: WidgetBean = WidgetBean()
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            getLayoutId(getUpdateInterval(), getWidgetWidth())
        )
    }

    override fun getUpdateInterval(): Int {
        return widgetBean.rowNum
    }

    override fun getWidgetWidth(): Int {
        return widgetBean.colNum
    }

    override fun getWidgetHeight(): Int {
        return 0
    }

    override fun bindViews() { }

    override fun prepareData() {
        val pi = createPendingIntent(getUpdateInterval(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pi)
    }

    /**
     * Only exact row/column pairs select a layout. Anything else, such as rowNum 3 with colNum 2,
     * keeps the 2x2 default widget_default_22.
     */
    private fun getLayoutId(rowNum: Int, colNum: Int): Int {
        var layoutId = R.layout.widget_default_22
        if (rowNum == 1 && colNum == 2) {
            layoutId = R.layout.widget_default_21
        } else if (rowNum == 2 && colNum == 2) {
            layoutId = R.layout.widget_default_22
        } else if (rowNum == 2 && colNum == 4) {
            layoutId = R.layout.widget_default_42
        } else if (rowNum == 4 && colNum == 4) {
            layoutId = R.layout.widget_default_4_4
        }
        return layoutId
    }
}
