/*
 * Runs MyAppWidgetHelper.startUpdateTimer on a Timer thread right away and then every 60 seconds,
 * from start until stop.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Timer
import java.util.TimerTask

/** Keeps the older info widgets' data fresh while WidgetDataService runs: a refresh every minute. */
class WidgetDataManager {

    private var timer: Timer? = null

    fun start() {
        // A second start while one timer runs is ignored, so only one refresh loop exists.
        if (timer != null) return
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() = MyAppWidgetHelper.startUpdateTimer()
            }, 0, 60_000)
        }
    }

    fun stop() {
        // A cancelled Timer can't be scheduled again, so it is dropped and the next start builds a
        // new one.
        timer?.cancel()
        timer = null
    }
}
