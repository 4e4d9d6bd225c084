package unnamed

import android.appwidget.AppWidgetManager
import android.os.Build
import com.blankj.utilcode.util.Utils

object DeviceSupport {
    /** Whether the launcher lets the app pin a widget to the desktop itself. */
    fun isDesktopSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            AppWidgetManager.getInstance(Utils.getApp()).isRequestPinAppWidgetSupported
}
