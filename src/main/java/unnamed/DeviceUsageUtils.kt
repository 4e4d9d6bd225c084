package unnamed

import android.app.ActivityManager
import android.content.Context
import com.blankj.utilcode.util.Utils

/** How much of the device's memory (RAM) is in use, for the battery-and-memory widget. */
object DeviceUsageUtils {

    /** Used memory in percent of the total, 0 while the system reports none. */
    val memoryUsagePercent: Int
        get() {
            val manager = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(info)
            if (info.totalMem <= 0L) return 0
            return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
        }
}
