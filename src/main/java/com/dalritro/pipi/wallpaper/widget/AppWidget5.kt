/*
 * Renders a home-screen widget with the current time, a date line (date, Chinese weekday, lunar
 * date), the battery level and the available storage, with a progress bar for each of the last
 * two. updateWidget builds one RemoteViews from the layout and fills it from the clock and
 * MyAppWidgetHelper. It then attaches the click action and pushes the views to every instance of
 * this provider at once. The framework reaches it through onUpdate, while onEnabled and onDisabled
 * register and unregister widget number 5 with the helper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.TimeUtils
import com.evnenor.mk.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

/**
 * 电池 + 存储
 */
class AppWidget5 : AppWidgetProvider() {
    companion object WidgetRenderer {
        @JvmField
        val WIDGET_TAG: String = StringDecoder.decode("")

        /**
         * The pair 5 and 10005 (10000 plus the widget number) follows the same scheme as the other
         * widget classes, and the action is attached to the rootView id.
         */
        private fun bindClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(context, 5, StringDecoder.decode(""), 10005, views, R.id.rootView)
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // One Date is read and shared by both formatters and the weekday, so the time and date
            // text describe the same instant even when a refresh crosses midnight.
            val date = Date()
            val simpleDateFormatOne = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val simpleDateFormatTwo = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)

            val textTime = simpleDateFormatOne.format(date)
            val textDate = simpleDateFormatTwo.format(date)
            val textWeek = TimeUtils.getChineseWeek(date)

            views.setTextViewText(R.id.tvTime, textTime)
            // The date line joins three parts with single spaces: the second pattern's output, the
            // Chinese weekday from TimeUtils and the helper's lunar date.
            views.setTextViewText(R.id.tvDate, "$textDate $textWeek ${MyAppWidgetHelper.getLunarDate()}")

            // 电池
            val battery = MyAppWidgetHelper.getBatteryPercent()
            views.setTextViewText(R.id.tvChargeNum, "$battery%")
            // The maximum is fixed at 100, so the value reads as a percentage: a reading of 73
            // shows "73%" and fills 73 of 100; indeterminate is false, so the bar shows the level.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, battery, false)

            // 存储
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, MyAppWidgetHelper.getAvailableStorageText())
            // The text and the bar come from two separate helper calls, so the label shows free
            // space while the bar shows the usage percentage on the same 0–100 scale.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsagePercent(), false)

            /** 点击事件 */
            bindClickIntent(context, views)

            // 更新组件
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Addressing by ComponentName rather than by one appWidgetId sends these views to
            // every placed instance of AppWidget5.
            val ComponentName = ComponentName(context, AppWidget5::class.java)
            appWidgetManager.updateAppWidget(ComponentName, views)
        }
    }

    /**
     * Each pass renders the current values afresh, and because updateWidget targets the whole
     * provider, every instance gets the same content.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            updateWidget(context)
        }
    }

    /**
     * Calling super keeps AppWidgetProvider's routing of update, enable, disable and delete
     * broadcasts to the callbacks in this class.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->

        }
    }

    /**
     * Runs when the first instance is placed and registers the same number 5 that bindClickIntent
     * passes.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }
}
