/*
 * Drives the time widget. updateWidgetViews builds one RemoteViews holding the time, the date with
 * weekday and lunar date, the battery and storage figures, and a root click, and then pushes it to
 * every instance of this provider at once. onUpdate triggers that rebuild. onEnabled and
 * onDisabled register and drop id 1 with MyAppWidgetHelper.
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
 * 时间小组件
 * ①：显示当前时间、日期+星期
 * ②：显示当前电量和手机存储空间
 */
class AppWidget1 : AppWidgetProvider() {

    companion object {
        @JvmField
        val EXTRA_TYPE: String = StringDecoder.decode("")

        private fun setupRootClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                1,
                StringDecoder.decode(""),
                10001,
                views,
                R.id.rootView
            )
        }

        fun updateWidgetViews(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            // A single Date feeds both formatters and the weekday, so the time and date shown
            // cannot fall on different sides of midnight.
            val date = Date()
            // 时间
            val formatTime = SimpleDateFormat(
                StringDecoder.decode(""),
                Locale.CHINA
            ).format(date)
            val formatDate = SimpleDateFormat(
                StringDecoder.decode(""),
                Locale.CHINA
            ).format(date)
            // 星期
            val week = TimeUtils.getChineseWeek(date)
            views.setTextViewText(R.id.tvTime, formatTime)
            views.setTextViewText(R.id.tvDate, "$formatDate $week ${MyAppWidgetHelper.getLunarDate()}")

            // 电池
            val charge = MyAppWidgetHelper.getBatteryPercent()
            views.setTextViewText(R.id.tvChargeNum, "$charge%")
            // Both bars use a maximum of 100, so each value is read as a percentage from 0 to 100.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, charge, false)

            // 存储
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${MyAppWidgetHelper.getAvailableStorageText()}")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsagePercent(), false)

            // The click is attached again on each rebuild because every update sends a whole new
            // RemoteViews.
            setupRootClick(context, views)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Updating by ComponentName writes the same views to all placed AppWidget1 instances,
            // not to particular ids.
            appWidgetManager.updateAppWidget(ComponentName(context, AppWidget1::class.java), views)
        }
    }

    override fun onEnabled(context: Context) {
        // onEnabled fires only when the first instance is placed, so id 1 is added once rather
        // than once per instance.
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each call already refreshes every instance, so with three ids the same full update runs
        // three times.
        appWidgetIds.forEach {
            updateWidgetViews(context)
        }
    }
}
