/*
 * Builds a 2x2 home-screen widget that shows battery charge and memory usage, each as percentage
 * text and a progress bar. The overridden hooks give the base class the widget's size, refresh
 * interval and layout. prepareData attaches a click intent to the imgSet view. bindViews writes
 * the texts and bar values into the shared remoteViews.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class BatteryMemoryWidgetViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getUpdateInterval(): Int {
        // Ten of the base class's minute units between refreshes.
        return BaseRemoteViews.minute * 10
    }

    override fun getWidgetWidth(): Int {
        return 2
    }

    override fun getWidgetHeight(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongtiankongren_22_1
        )
    }

    override fun prepareData() {
        val pendingIntent =
            createPendingIntent(getWidgetHeight(), getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun bindViews() {
        Tag.instance.printLog(
            StringDecoder.decode("") + MyAppWidgetHelper.getBatteryPercent() + StringDecoder.decode("") + DeviceUsageUtils.memoryUsagePercent
        )
        // The text views show the raw percentages, while the bars get the rescaled values computed
        // below.
        val batteryPercent = MyAppWidgetHelper.getBatteryPercent().toDouble()
        val memoryUsagePercent = DeviceUsageUtils.memoryUsagePercent
        // progress is scaled so that an empty value still shows a partly filled bar
        val mTotalBattery = (100 * (0.3 + 0.7 * batteryPercent / 100)).toInt()
        // Memory uses a 0.4 offset instead of 0.3, so 50% usage gives 100 * (0.4 + 0.35) = 75.
        val mTotalMemory = (100 * (0.4 + 0.7 * memoryUsagePercent.toDouble() / 100)).toInt()

        remoteViews.setTextViewText(
            R.id.widgetElectricityTextView,
            "" + MyAppWidgetHelper.getBatteryPercent() + "%"
        )
        // The bar maximum is fixed at 100 to match the scaled values; false makes it a determinate
        // bar.
        remoteViews.setProgressBar(
            R.id.widgetElectricityProgressBar,
            100,
            mTotalBattery,
            false
        )

        remoteViews.setTextViewText(
            R.id.widgetMemoryTextView,
            "" + DeviceUsageUtils.memoryUsagePercent + "%"
        )
        remoteViews.setProgressBar(
            R.id.widgetMemoryProgressBar,
            100,
            mTotalMemory,
            false
        )
    }
}
