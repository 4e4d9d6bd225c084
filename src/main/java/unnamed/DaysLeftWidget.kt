/*
 * Shows the number of days left in the year on a widget. It inflates an ordinary view, writes the
 * count into it, draws it to a bitmap and sets that bitmap on the RemoteViews. onUpdate stores the
 * context and redraws. An EventBus handler also redraws when a matching device status change
 * arrives.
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

class DaysLeftWidget(appWidgetId: Int, keepAliveWidget: WidgetConfig2) :
    AbstractWidget(appWidgetId, keepAliveWidget) {
    /**
     * Stays null until the first onUpdate, and refreshDaysLeft returns early while it is null.
     */
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(stickyMsg: DeviceStatusMessage) {

        // refreshDaysLeft runs once for each matching entry, so a repeated entry triggers repeated
        // redraws.
        for (change in stickyMsg.changeList) {
            if (change == StringDecoder.decode("")) {
                refreshDaysLeft()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        this.context = context
        refreshDaysLeft()
    }

    // renders the layout off-screen and pushes it to the widget as a bitmap
    private fun refreshDaysLeft() {
        val context = context ?: return
        val inflateView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        inflateView.findViewById<TextView>(R.id.tvLeftDay).text = "${MyAppWidgetHelper.getRemainingDaysInYear()}"
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_weiniwu_46_1)
        // The first two entries are used as the bitmap's width and height.
        val widgetDimensions = AvatarImageLoader.getWidgetDimensions(context, widgetData)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            AvatarImageLoader.createViewBitmap(inflateView, widgetDimensions[0], widgetDimensions[1])
        )
        // The request code is offset by the widget id, so each widget instance keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing matching intent instead of
        // creating a new one.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                AvatarImageLoader.getLauncherIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }
}
