package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AbstractWidget
import unnamed.AvatarImageLoader
import unnamed.BackgroundColorUpdater
import unnamed.WidgetConfig2
import unnamed.WidgetInfo

/**
 * 快捷启动栏 on the desktop: up to four app bars drawn as in the edit panel; tapping a bar opens its app.
 * [WidgetType.Quick_Start_Bar_12] [WidgetType.Quick_Start_Bar_21] [WidgetType.Quick_Start_Bar_22]
 * [WidgetType.Quick_Start_Bar_42] [WidgetType.Quick_Start_Bar_44]
 */
class QuickStartBarAdapter(appWidgetId: Int, widgetData: WidgetConfig2) :
    AbstractWidget(appWidgetId, widgetData, false) {

    private val barIds = intArrayOf(R.id.appBar1, R.id.appBar2, R.id.appBar3, R.id.appBar4)
    private val clickIds = intArrayOf(R.id.click1, R.id.click2, R.id.click3, R.id.click4)

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        widgetData: WidgetConfig2
    ) {
        val config = widgetData.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createDefault(widgetData.code)
        val layoutId = when (widgetData.code) {
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
            WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
            WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
            WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
            else -> R.layout.layout_widget_quick_start_bar_22_1_preview
        }
        val captureView = LayoutInflater.from(context).inflate(layoutId, null)
        captureView.findViewById<ImageView?>(com.evnenor.mk.R.id.ivBg)?.let { BackgroundColorUpdater.update(context, it, config.backgroundColor) }
        val resources = QuickStartWidgetHelper.getAllAppList()
        config.barItems.take(barIds.size).forEachIndexed { index, item ->
            val res = resources.firstOrNull { it.appPackName == item.appPackName }
            captureView.findViewById<QuickStartAppBar?>(barIds[index])?.setQuickStartAppBean(
                QuickStartAppBean(
                    appPackName = item.appPackName,
                    appName = item.appName,
                    bitmap = if (FileUtils.isFileExists(item.path)) BitmapFactory.decodeFile(item.path) else null,
                    fileUrl = item.fileUrl,
                    resId = res?.resId ?: 0,
                    horizontalResId = res?.horizontalResId ?: 0,
                    verticalResId = res?.verticalResId ?: 0,
                )
            )
        }

        val views = createRemoteViews(context, R.layout.layout_widget_quick_start_bar_remote)
        views.setImageViewBitmap(R.id.bg, AvatarImageLoader.createWidgetBitmap(captureView, widgetData))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        config.barItems.take(clickIds.size).forEachIndexed { index, item ->
            val intent = AvatarImageLoader.getShortcutIntent(item.appPackName) ?: return@forEachIndexed
            views.setOnClickPendingIntent(
                clickIds[index],
                PendingIntent.getActivity(context, appWidgetId * 10 + index, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
