/*
 * Writes today's date, in the default locale's medium format, and WidgetHelper2's weekday name
 * into the view; a missing TextView id is skipped by the safe call.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import java.text.DateFormat
import java.util.Date

/** Fills the comic-style super widget's view: today's date and weekday. */
class ComicStyleLoader {

    fun render(view: View) {
        view.findViewById<TextView>(R.id.tvDate)?.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date())
        view.findViewById<TextView>(R.id.tvWeek)?.text = WidgetHelper2.getWeekdayName()
    }
}
