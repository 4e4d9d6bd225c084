/*
 * Builds a battery widget image off-screen and shows it on the home screen. BatteryViewLogic
 * creates a view, fills in the current battery level, and applies the style's text colour,
 * background colour and background level. That view is captured as a bitmap and set into a
 * RemoteViews shell with a click intent, then pushed for this widget id. onUpdate stores the
 * context and draws, and each device status message on the bus redraws with that stored context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 卡通动漫 battery widgets on the desktop: the character's battery view in the style's colours, redrawn
 * when the battery level changes.
 * [WidgetType.XPanel_Pill] [WidgetType.XPanel_Panda] [WidgetType.XPanel_Strange_Face]
 * [WidgetType.XPanel_Expression_12] [WidgetType.XPanel_Expression_21] [WidgetType.XPanel_Mlik_TEA_BEAR_22]
 */
class XPanelCharacterAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData) {

    /**
     * Null until the first onUpdate, so updateWidgetView returns early and status messages that
     * arrive before it draw nothing.
     */
    private var context: Context? = null

    private val viewLogic = BatteryViewLogic(widgetData)

    private fun updateWidgetView() {
        val context = context ?: return
        // A stored config wins; when parseConfig gives null, the defaults for the widget's code
        // are used.
        val config = widgetData.parseConfig(BatteryCustomConfig::class.java) ?: BatteryCustomConfig.fromCode(widgetData.code)
        val captureView = viewLogic.createView(context, widgetData)
        // All styling is done before the capture below, because the bitmap snapshots the view as
        // it stands at that moment.
        viewLogic.refreshBatteryLevel()
        viewLogic.updateTextColor(config.textColor)
        viewLogic.updateBackgroundColor(config.backgroundColor)
        viewLogic.setBackgroundLevel(config.alpha)

        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        updateWidgetView()
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        this.context = context
        updateWidgetView()
    }
}
