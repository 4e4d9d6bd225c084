/*
 * Renders a home-screen widget showing an avatar, the device status mode, custom text and a tinted
 * background. refresh inflates an ordinary layout and fills it from the widget's stored
 * XPanelSmartConfig and from NewAppWidgetManager's device status. It then draws that layout into a
 * bitmap and pushes the bitmap through RemoteViews. onUpdate stores the Context that refresh
 * needs, so refresh does nothing until the first update, after which EventBus status messages
 * trigger refresh on the main thread.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.DeviceStatusMessage
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2
import unnamed.WidgetInfo

class XPanelSmartAdapter(appWidgetId: Int, config: WidgetConfig2) : AbstractWidget(appWidgetId, config) {
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ap: DeviceStatusMessage) {
        // Each changeList entry that equals one of the three decoded keys calls refresh, so a
        // message listing several matching keys redraws the widget once per match; all other
        // entries are skipped.
        ap.changeList.forEach {
            when (it) {
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> {
                }
                else -> return@forEach
            }
            refresh()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetInfo,
        widgetConfig: WidgetConfig2
    ) {
        this.context = context
        refresh()
    }

    private fun refresh() {
        // Returns silently while onUpdate has not yet stored a Context.
        val context = context ?: return
        val layout = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)

        // A null parse result falls back to the defaults, and defaultExtra is kept separately to
        // supply the fallback background and text color below.
        val extra = widgetData.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
        val defaultExtra = XPanelSmartConfig.createDefault()
        val bgIv: ImageView = layout.findViewById(com.evnenor.mk.R.id.bg)
        BackgroundColorUpdater.updateBackground(
            context,
            bgIv,
            extra.backgroundColor
        ) {
            // This is the fallback block handed to BackgroundColorUpdater; if it runs, it shows
            // the default config's background resource instead of the configured color.
            bgIv.setImageResource(defaultExtra.backgroundColor.resId)
        }
        ImageAlphaUtil.applyAlpha(bgIv, extra.alpha)
        val smartView = layout.findViewById<XPanelSmartView>(R.id.smartView)
        val deviceStatus = NewAppWidgetManager.getStorageSettings()
        smartView.setAvatar(extra.avatar.customAvatarBean)
        smartView.setBattery(deviceStatus.mode)
        smartView.setText(extra.text.text)
        // When the text color setting is disabled, the default config's color is used rather than
        // the stored one.
        if (extra.textColor.disable) {
            smartView.setTextColor(defaultExtra.textColor.color)
        } else {
            smartView.setTextColor(extra.textColor.color)
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        // The inflated layout is not attached to a window here; WidgetHelper2 turns it into a
        // bitmap, which becomes the bg image of the RemoteViews layout, with the click intent set
        // on rootView.
        remoteViews.setImageViewBitmap(com.evnenor.mk.R.id.bg, WidgetHelper2.createWidgetBitmap(layout, widgetData))
        remoteViews.setOnClickPendingIntent(com.evnenor.mk.R.id.rootView, createPendingIntent(context, appWidgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }
}
