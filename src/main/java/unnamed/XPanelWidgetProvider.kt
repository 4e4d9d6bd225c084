/*
 * Desktop widget that renders an XPanel layout, in either the 4x2 colour style or the watch-dial
 * style, into RemoteViews and pushes it to AppWidgetManager. onUpdate stores the Context and draws
 * the widget. After that, EventBus device-status messages trigger a redraw when they carry a
 * change key that matters for this widget's code. Each redraw inflates an offscreen view, styles
 * it through XPanelIOSStyleLogic using a config parsed from widgetData, renders it to a rounded
 * bitmap and sets up click targets.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelWidgetProvider(
    appWidgetId: Int, widgetConfig: WidgetConfig2
) : AbstractWidget(appWidgetId, widgetConfig) {

    /**
     * One instance serves every redraw; it is pointed at each newly inflated view by
     * collectTextViews.
     */
    private val styleLogic = XPanelIOSStyleLogic()
    /**
     * Null until onUpdate runs, so any event that arrives earlier is ignored.
     */
    private var context: Context? = null

    /**
     * Runs on the main thread. Each matching entry in changeList causes a full redraw, so two
     * matching keys in one message redraw twice. Widgets with other codes ignore the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusMessage) {
        if (widgetData.code == WidgetType.XPanel_Apple_Color_42.code) {
            for (change in msg.changeList) {
                when (change) {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("") -> {
                        refreshViews()
                    }
                }
            }
        } else if (widgetData.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            for (change in msg.changeList) {
                when (change) {
                    StringDecoder.decode(""),
                    StringDecoder.decode("") -> {
                        refreshViews()
                    }
                }
            }
        }
    }

    /**
     * The view is inflated fresh on every call with no parent and used only as a source for the
     * bitmap. Any code other than the two handled ones falls back to the colour layout.
     */
    private fun refreshViews() {
        val context = this.context ?: return
        val inflater = LayoutInflater.from(context)
        val xPanelView = inflater.inflate(
            if (widgetData.code == WidgetType.XPanel_Apple_Color_42.code) {
                R.layout.view_widget_xpanel_color_42_1
            } else if (widgetData.code == WidgetType.XPanel_Dial_AppleWatch.code) {
                R.layout.view_widget_xpanel_applewatch_22_1
            } else {
                R.layout.view_widget_xpanel_color_42_1
            }, null
        )

        // Colour widgets read XPanelConfig, falling back to the default for the code. Every other
        // code reads XPanelAppleWatchConfig, falling back to a default instance.
        val config = if (widgetData.code == WidgetType.XPanel_Apple_Color_42.code) {
            var configTmp = widgetData.parseConfig(XPanelConfig::class.java)
            if (configTmp == null) {
                configTmp = XPanelConfig.createDefault(widgetData.code)
            }
            configTmp
        } else {
            var configTmp = widgetData.parseConfig(XPanelAppleWatchConfig::class.java)
            if (configTmp == null) {
                configTmp = XPanelAppleWatchConfig()
            }
            configTmp
        }

        // Text views are collected again because the view was just rebuilt; the calls below style
        // that view before it is captured.
        styleLogic.collectTextViews(xPanelView)
        styleLogic.refreshAll(xPanelView, widgetData)
        styleLogic.updateBackgroundColor(xPanelView, config.backgroundColor, widgetData)
        styleLogic.setBackgroundImage(xPanelView, config.alpha)
        styleLogic.updateTextColor(xPanelView, config.textColor, widgetData)
        if (widgetData.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The styled view becomes the bg bitmap, so only the click regions and root stay
            // interactive in the hosted widget.
            val remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_color_42_1)
            val xPanelColor = WidgetHelper2
            remoteViews.setImageViewBitmap(
                R.id.bg, xPanelColor.createRoundedViewBitmap(
                    xPanelView, widgetData
                )
            )
            // Four tap regions open, in order, a component intent, a view intent, and app
            // shortcuts for two packages from AppEnum.
            xPanelColor.setClickIntent(
                remoteViews,
                context,
                R.id.click1,
                appWidgetId,
                xPanelColor.getComponentIntent()
            )
            xPanelColor.setClickIntent(
                remoteViews,
                context,
                R.id.click2,
                appWidgetId,
                xPanelColor.getViewIntent()
            )
            xPanelColor.setClickIntent(
                remoteViews,
                context,
                R.id.click3,
                appWidgetId,
                xPanelColor.getShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            xPanelColor.setClickIntent(
                remoteViews,
                context,
                R.id.click4,
                appWidgetId,
                xPanelColor.getShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )
            // Taps that miss the four regions fall through to the root's pending intent.
            remoteViews.setOnClickPendingIntent(
                R.id.rootView, createPendingIntent(context, appWidgetId)
            )
            // Replaces the widget's whole RemoteViews with the one built here.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(appWidgetId, remoteViews)
        } else if (widgetData.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The avatar is drawn only in the watch layout.
            styleLogic.updateAvatar(xPanelView, config, widgetData)
            val remoteViews =
                createRemoteViews(context, R.layout.layout_widget_xpanel_applewatch_22_1)
            remoteViews.setImageViewBitmap(
                R.id.bg, WidgetHelper2.createRoundedViewBitmap(
                    xPanelView, widgetData
                )
            )
            // The clocks are text views in the RemoteViews layout, not in the bitmap, so their
            // colour is set here: the configured colour, or white when that colour is disabled.
            val textColor =
                if (!config.textColor.disable) config.textColor.color else Color.WHITE
            remoteViews.setTextColor(R.id.textClock1, textColor)
            remoteViews.setTextColor(R.id.textClock2, textColor)
            remoteViews.setTextColor(R.id.textClock3, textColor)
            remoteViews.setOnClickPendingIntent(
                R.id.rootView, createPendingIntent(context, appWidgetId)
            )
            AppWidgetManager.getInstance(context)
                .updateAppWidget(appWidgetId, remoteViews)
        }
    }

    override fun onUpdate(
        context: Context, manager: AppWidgetManager, widgetInfo: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        // Kept for later event-driven redraws, which have no Context of their own.
        this.context = context
        refreshViews()
    }

}
