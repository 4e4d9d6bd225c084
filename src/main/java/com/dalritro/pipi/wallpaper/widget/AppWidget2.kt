/*
 * Shows the time, date and weekday, battery and storage levels with progress bars, on/off texts
 * for Wi-Fi, mobile data and Bluetooth, and the device's manufacturer and model. updateViews
 * builds a fresh RemoteViews from app_widget2 and fills it from MyAppWidgetHelper and the Blankj
 * utilities. It then attaches the click intent and pushes the views to every placed instance of
 * this provider. onUpdate drives the refresh, while onEnabled and onDisabled pass the number 2 to
 * the helper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.evnenor.mk.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

// 小组件2：时间、日期、电量、存储、Wi-Fi 开关等状态
class AppWidget2 : AppWidgetProvider() {

    /**
     * Members sit in the companion so updateViews can be called without a provider instance.
     */
    companion object {
        @JvmField
        val WIDGET_TAG: String = StringDecoder.decode("")

        /**
         * The click intent is attached to rootView; 2 and 10002 set this widget apart from the
         * 3/10003 and 4/10004 used by AppWidget3 and AppWidget4.
         */
        private fun setRootIntent(context: Context, remoteViews: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                2,
                StringDecoder.decode(""),
                10002,
                remoteViews,
                R.id.rootView
            )
        }

        /**
         * Each call builds a whole new RemoteViews instead of patching the old one, so any field
         * not set here falls back to the layout's default once the update is pushed.
         */
        fun updateViews(context: Context) {
            val remoteViews: RemoteViews =
                RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget2)
            // A single Date feeds time, date and weekday, so all three describe the same instant
            // even if the call crosses a minute or midnight.
            val date = Date()
            val timeStr =
                SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val dateStr =
                SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            // A null weekday would be printed as the text "null" in tvDate, because Kotlin string
            // templates render null that way.
            val weekStr: String? = TimeUtils.getChineseWeek(date)
            remoteViews.setTextViewText(R.id.tvTime, timeStr)
            remoteViews.setTextViewText(R.id.tvDate, "$dateStr $weekStr")

            // 电量
            val batteryLevel: Int = MyAppWidgetHelper.getBatteryPercent()
            remoteViews.setTextViewText(R.id.tvChargeNum, StringDecoder.decode("") + batteryLevel + "%")
            // The bar's max is 100, so the helper's value is read as a percent: 37 fills 37 of 100
            // steps, and false keeps the bar determinate.
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            // 存储
            val availableStorage: String = MyAppWidgetHelper.getAvailableStorageText()
            remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvStorageNum,
                StringDecoder.decode("") + availableStorage
            )
            val storageUsage: Int = MyAppWidgetHelper.getStorageUsagePercent()
            // Same 0–100 scale as the battery bar; a value above 100 would just show a full bar.
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, storageUsage, false)

            // Wi-Fi 状态
            remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch,
                if (MyAppWidgetHelper.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
            )
            remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvDataSwitch,
                if (MyAppWidgetHelper.isMobileDataConnected()) StringDecoder.decode("") else StringDecoder.decode("")
            )
            // tv41 is the view that carries the Bluetooth state text.
            remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tv41,
                if (MyAppWidgetHelper.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
            )


            // Manufacturer and model are joined with one space.
            val model =
                DeviceUtils.getManufacturer() + " " + MyAppWidgetHelper.getDeviceModel()
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, model)


            setRootIntent(context, remoteViews)
            // Passing a ComponentName replaces the views of every instance of AppWidget2 at once,
            // so this must come after all fields and the click intent are set.
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget2::class.java),
                remoteViews
            )
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        // Android calls this when the last instance of this provider is removed.
        MyAppWidgetHelper.removeWidgetId(2)
    }

    override fun onEnabled(context: Context) {
        // Android calls this when the first instance of this provider is placed.
        MyAppWidgetHelper.addWidgetId(2)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches the widget broadcasts to onUpdate, onEnabled, onDisabled and onDeleted.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // updateViews does not take the id; each call refreshes all instances through the
        // provider's ComponentName.
        for (appWidgetId in appWidgetIds) {
            updateViews(context)
        }
    }
}
