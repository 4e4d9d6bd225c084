/*
 * Shows how many days are left in the current year, drawn onto a bitmap sized to the widget, and
 * opens the launcher intent when tapped. It redraws on onUpdate, which must run first to store the
 * Context, and again when a device-status event reports a matching change.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CountdownWidget(
    appWidgetId: Int,
    config: WidgetConfig2
) : AbstractWidget(appWidgetId, config) {

    private var context: Context? = null

    private fun renderCountdown() {
        val c = context ?: return
        // Rendered offscreen and converted to a bitmap, because RemoteViews cannot host this
        // layout directly.
        val customView = LayoutInflater.from(c).inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
        customView.findViewById<TextView>(R.id.tvLeftDay).text =
            StringDecoder.decode("") + MyAppWidgetHelper.getRemainingDaysInYear().toString() + ""
        val remoteViews = createRemoteViews(c, R.layout.layout_super_widget_mianchaodahai_46_1)
        val (maxWidth, maxHeight) = WidgetHelper2.getWidgetDimensions(c, widgetData)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper2.createViewBitmap(customView, maxWidth, maxHeight)
        )
        // The request code is the widget id plus 1000, so instances of this widget get separate
        // PendingIntents.
        val openTaskListPendingIntent = PendingIntent.getActivity(
            c, appWidgetId + 1000,
            WidgetHelper2.getLauncherIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, openTaskListPendingIntent)
        val mAppWidgetManager = AppWidgetManager.getInstance(c)
        mAppWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetInfo,
        config: WidgetConfig2
    ) {
        this.context = context
        renderCountdown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusMessage: DeviceStatusMessage) {
        // Redraws once for each matching entry, so a change list that repeats the entry triggers
        // repeated redraws.
        for (change in deviceStatusMessage.changeList) {
            if (change == StringDecoder.decode("")) {
                renderCountdown()
            }
        }
    }
}
