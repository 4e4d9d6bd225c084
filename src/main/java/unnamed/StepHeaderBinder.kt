/*
 * Fills a step header view with today's step count, the days left in the month, a month-progress
 * bar, and the current month name and day. Every call to bind reads these values again.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

class StepHeaderBinder {
    fun bind(view: View) {
        view.findViewById<TextView>(R.id.tvTodayStep).text = StepCounter.getTodaySteps().toString()

        val tvLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)

        val remainingDays = WidgetHelper2.getRemainingDaysInMonth()
        val progress = WidgetHelper2.getMonthProgress()

        tvLast.text = StringDecoder.decode("") + remainingDays + ""

        pbLast.setProgress(progress)

        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        // Calendar field 2 is MONTH, which counts from zero, so 1 is added; for March this gives 2
        // + 1 = 3. Field 5 is DAY_OF_MONTH.
        val month = WidgetHelper2.getMonthName(TimeUtils.getValueByCalendarField(2) + 1)
        val day = TimeUtils.getValueByCalendarField(5).toString()
        tvDate.text = month + StringDecoder.decode("") + day + ""
    }
}
