/*
 * Draws a panel widget in one of three sizes. The widget code selects an off-screen preview layout
 * and the matching RemoteViews shell. XPanelFatSharkLogic fills the inflated view with device
 * status, text colour, background colour and a background image for the configured level. A bitmap
 * of that view becomes this widget's image, with a click intent on the root. The context comes
 * from onUpdate, and device status messages redraw with it.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 胖鲨面板 on the desktop: the edit panel's layout drawn with the device status and the style's colours,
 * redrawn when the status changes.
 * [WidgetType.XPanel_Fat_Shark_22] [WidgetType.XPanel_Fat_Shark_42] [WidgetType.XPanel_Fat_Shark_44]
 */
class XPanelFatSharkAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData) {

    /**
     * Only onUpdate sets this; status messages arriving first leave the widget untouched.
     */
    private var context: Context? = null

    /**
     * One logic object lives as long as the adapter and is reused on every redraw.
     */
    private val logic = XPanelFatSharkLogic()

    private fun updateWidgetView() {
        val context = context ?: return
        val layoutId = when (widgetData.code) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
        // Falls back to the code's defaults when no stored config parses.
        val config = widgetData.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(widgetData.code)
        val captureView = LayoutInflater.from(context).inflate(layoutId, null)
        // Text views must be collected first: the text-colour call below is not given the view, so
        // it relies on what was gathered here from the freshly inflated layout.
        logic.collectTextViews(captureView)
        logic.updateStatus(captureView, widgetData)
        logic.updateTextColor(config.textColor, widgetData)
        logic.updateBackgroundColor(captureView, config.backgroundColor, widgetData)
        logic.applyBackgroundImage(captureView, config.alpha)

        val views = createRemoteViews(
            context,
            when (widgetData.code) {
                WidgetType.XPanel_Fat_Shark_42.code -> R.layout.layout_widget_custom_remote_temple_42
                WidgetType.XPanel_Fat_Shark_44.code -> R.layout.layout_widget_custom_remote_temple_44
                else -> R.layout.layout_widget_custom_remote_temple_22
            }
        )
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
