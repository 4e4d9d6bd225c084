/*
 * Fills a widget view with today's step count from StepCounter, then sets the ivBattery image
 * level and the tvBattery percent text, both from the stored settings' mode value.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

class KulomiLoader {
    fun bind(view:View){
        view.findViewById<TextView>(R.id.tvTodayStep).text = StepCounter.getTodaySteps().toString()
        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
        val settings = NewAppWidgetManager.getStorageSettings()
        ivBattery.setImageLevel(settings.mode)
        tvBattery.text = "${settings.mode}%"
    }
}
