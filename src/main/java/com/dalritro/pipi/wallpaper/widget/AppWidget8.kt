/*
 * Renders a home-screen widget that shows a day count from
 * MyAppWidgetHelper.getRemainingDaysInYear and a single formatted time string. updateWidget
 * inflates app_widget8, fills the two text views and binds the click action for widget number 8.
 * It then pushes the views to every instance of this provider. onEnabled and onDisabled register
 * and unregister number 8 with the helper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.evnenor.mk.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

class AppWidget8 : AppWidgetProvider() {
    companion object WidgetRenderer {
        @JvmField
        val WIDGET_TAG: String = StringDecoder.decode("")

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            // The values 8 and 10008 follow the widget-number-plus-10000 scheme shared with the
            // other widget classes.
            MyAppWidgetHelper.setClickIntent(context, 8, StringDecoder.decode(""), 10008, views, R.id.rootView)
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)
            val date = Date()
            // Only one pattern is used here, unlike the two-formatter widgets, because just one
            // formatted string is displayed.
            val simpleDateFormatOne = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val textTime = simpleDateFormatOne.format(date)

            // The count is converted with toString, so it shows as a bare number with no unit or
            // padding.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDay, MyAppWidgetHelper.getRemainingDaysInYear().toString())
            // The formatted string goes into the view with the tvDate id, even though the variable
            // holding it is named textTime.
            views.setTextViewText(R.id.tvDate, textTime)

            /** 点击事件 */
            bindClickIntent(context, views)

            // 更新组件
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // The ComponentName covers every placed AppWidget8, so all instances receive these
            // views.
            val ComponentName = ComponentName(context, AppWidget8::class.java)
            appWidgetManager.updateAppWidget(ComponentName, views)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->

        }
    }

    /**
     * Runs for the first placed instance and registers number 8, which onDisabled removes again
     * after the last instance is gone.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(8)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(8)
    }
}
