/*
 * Draws a home-screen widget by inflating an ordinary layout, filling in the days left in the
 * year, and rendering it to a bitmap sized for the widget. That bitmap becomes the background
 * image of a RemoteViews layout, with a tap that opens a launcher intent. onUpdate stores the
 * context; event-bus messages reuse it to redraw.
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

class SuperWidgetProvider(appWidgetId: Int, config: WidgetConfig2) : AbstractWidget(appWidgetId, config) {

    /**
     * Null until the first onUpdate, so updateWidget returns without drawing before then.
     */
    private var context: Context? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo, config: WidgetConfig2) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val c = context ?: return
        // Inflated with no parent, so the view is only used as a source for the bitmap drawn
        // below.
        val view = LayoutInflater.from(c).inflate(R.layout.view_super_widget_cartoonbear_46_1, null)
        (view.findViewById<TextView>(R.id.tvLeftDay)).text = MyAppWidgetHelper.getRemainingDaysInYear().toString()
        val remoteViews = createRemoteViews(c, R.layout.layout_super_widget_custom_temple)
        val (width, height) = AvatarImageLoader.getWidgetDimensions(c, widgetData)
        remoteViews.setImageViewBitmap(R.id.ivBg, AvatarImageLoader.createViewBitmap(view, width, height))
        // Offsetting by 1000 gives each widget its own request code (widget 7 uses 1007).
        // FLAG_UPDATE_CURRENT then refreshes the existing PendingIntent instead of creating
        // another.
        remoteViews.setOnClickPendingIntent(R.id.rootView, PendingIntent.getActivity(c, appWidgetId + 1000, AvatarImageLoader.getLauncherIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
        AppWidgetManager.getInstance(c).updateAppWidget(appWidgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ap: DeviceStatusMessage) {
        ap.changeList.forEach {
            // Every entry that matches either decoded key triggers a redraw, so two matching
            // entries redraw twice.
            if (it == StringDecoder.decode("") || it == StringDecoder.decode("")) updateWidget()
        }
    }

}
