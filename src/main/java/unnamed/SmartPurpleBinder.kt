/*
 * Fills a widget layout in two steps: bindView writes the date and the weekday at once, and
 * bindWeather later writes the temperature, sky text and city on the same view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.text.DateFormat
import java.util.Date

/** Fills the super widget's view: today's date and weekday, then the weather once it arrives. */
class SmartPurpleBinder {

    fun bindView(view: View) {
        // The date follows the device locale's medium style; text views missing from the layout
        // are skipped.
        view.findViewById<TextView>(R.id.tvDate)?.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date())
        view.findViewById<TextView>(R.id.tvWeek)?.text = WidgetHelper2.getWeekdayName()
    }

    fun bindWeather(view: View, result: WeatherFetcher.WeatherResult) {
        // With no current weather the method returns and the view keeps its earlier text.
        val current = result.weatherQuery.curWeather ?: return
        // A null temperature is shown as 0°, and a null sky description as empty text.
        view.findViewById<TextView>(R.id.tvTemperature)?.text = "${current.temperature ?: 0}°"
        view.findViewById<TextView>(R.id.tvWeather)?.text = current.skyconDes.orEmpty()
        view.findViewById<TextView>(R.id.tvCity)?.text = result.location.cityAndDistrict()
    }
}
