/*
 * Fills one widget layout from several sources in a single pass. It looks up each child view by
 * id, then writes values read from NewAppWidgetManager storage settings, StepCounter and
 * WidgetHelper2. Sector and horizontal progress bars get float values, and the matching text views
 * get a number in font size 12 followed by a decoded suffix in size 10 through SpanUtils. The year
 * text is set only when enough parts are returned.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar

public class ViewBinder {

    public fun bind(view: View) {
        val pbBattery = view.findViewById<SimpleSectorProgressBar>(R.id.pbBattery)
        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
        val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
        val appData = NewAppWidgetManager.getStorageSettings()
        // The same mode value drives both the sector bar and the 12-size number in the text beside
        // it.
        pbBattery.setProgress(appData.mode.toFloat())
        SpanUtils.with(tvBattery)
                .append(appData.mode.toString())
                .setFontSize(12, true)
                .append("" + StringDecoder.decode(""))
                .setFontSize(10, true)
                .create()

        // Percentage of storage in use
        val storage = 100 - appData.sdCardStats
                .availableSize * 100f / appData.sdCardStats.totalSize.toFloat()
        // The bar gets the fractional percentage; the text below truncates it, so 75.9 shows as
        // 75.
        pbStorage.setProgress(storage)
        SpanUtils.with(tvStorage)
                .append(storage.toInt().toString() + "")
                .setFontSize(12, true)
                .append("" + StringDecoder.decode(""))
                .setFontSize(10, true)
                .create()

        val tvTodayStep = view.findViewById<TextView>(R.id.tvTodayStep)
        // Today's step count is shown as plain text without spans.
        tvTodayStep.text = StepCounter.getTodaySteps().toString() + ""

        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // The decoded prefix comes before the remaining-day count, while the bar shows month
        // progress separately.
        tvMonthLast.text = StringDecoder.decode("") + WidgetHelper2.getRemainingDaysInMonth() + ""
        pbMonthLast.setProgress(WidgetHelper2.getMonthProgress())


        val tvYearLast = view.findViewById<TextView>(R.id.tvYearLast)
        val timeUntilYearEnd = WidgetHelper2.getTimeUntilYearEnd()
        // When fewer than three parts come back, the year text is left as it was; otherwise the
        // first three parts are joined in order.
        if (timeUntilYearEnd.size >= 3) {
            tvYearLast.text = timeUntilYearEnd[0].toString() + "" +
                    timeUntilYearEnd[1].toString() + "" +
                    timeUntilYearEnd[2].toString() + ""
        }
    }
}
