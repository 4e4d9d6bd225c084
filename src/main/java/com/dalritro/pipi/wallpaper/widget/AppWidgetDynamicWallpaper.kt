/*
 * Keeps Widget4DynamicWallpaperManager in step with the dynamic-wallpaper widgets and logs each
 * lifecycle callback through Tag.print. onUpdate registers every delivered widget id with the
 * manager. onDeleted reads each id's wallpaper name before removing it, then sends a single
 * EventTracker event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 动态壁纸小部件
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.print(StringDecoder.decode(""))
        super.onReceive(context, intent)
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        Tag.print(StringDecoder.decode(""))
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        Tag.print(StringDecoder.decode(""))
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Tag.print(StringDecoder.decode(""))
        for (appWidgetId in appWidgetIds) {
            Tag.print(StringDecoder.decode("") + appWidgetId)
            // onUpdate also runs for instances that already exist, so addWidget can receive an id
            // it has seen before.
            Widget4DynamicWallpaperManager.addWidget(context,appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.print(StringDecoder.decode(""))
        // Only the name from the last id in the loop reaches the event, and with an empty
        // appWidgetIds the initial value is kept.
        var wallpaperName: String? = ""
        for (appWidgetId in appWidgetIds) {
            wallpaperName = Widget4DynamicWallpaperManager.getWidgetName(appWidgetId)
            Widget4DynamicWallpaperManager.removeWidget(appWidgetId)
        }
        // One event is sent per onDeleted call, not per id, and toString turns a null name into
        // the text "null".
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                wallpaperName = wallpaperName.toString()
            )
        )
    }
}
