/*
 * Gathers device readings and lunar dates for home-screen widgets, and keeps a stored list of
 * widget ids. `initialize` must run first: it stores the Application as a weak reference that
 * `getAvailableStorageText`, `getBatteryPercent` and `startUpdateTimer` read back. While that
 * reference is missing, those readings fall back to empty text or 0, and the refresh is skipped.
 * The widget ids are kept as one JSON-serialised `WidgetState` under `prefKey` in `SPUtils`, and
 * each change rewrites the whole record. `updateAppWidget` maps the numbers 1 to 8 onto the
 * `AppWidget1`–`AppWidget8` refresh calls.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.LunarCalendar
import unnamed.StringDecoder
import unnamed.WidgetState

object MyAppWidgetHelper {

    /**
     * Preferences key under which the whole `WidgetState` JSON is read and written.
     */
    private val prefKey: String = StringDecoder.decode("")
    /**
     * Weak, so this singleton never keeps the context alive; readers must handle both a null
     * reference and a cleared one.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * A missing or empty stored value yields a fresh `WidgetState`, so callers always get an
     * object to change and save back.
     */
    private fun loadWidgetState(): WidgetState {
        val json = SPUtils.getInstance().getString(prefKey)

        return if (TextUtils.isEmpty(json)) {
            WidgetState()
        } else {
            GsonUtils.fromJson(json, WidgetState::class.java)
        }
    }

    fun isMobileDataConnected(): Boolean = PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()

    fun getRemainingDaysInYear(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        val date = LunarCalendar.solarToLunar(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH],
        )
        val lunarYear = date[0]
        val lunarMonth = date[1]
        val lunarDate = date[2]

        // Counts the days left in the current lunar month, then adds every later month up to 12.
        // For example, day 5 of a 30-day month 10 gives 25; adding months 11 and 12 of 29 and 30
        // days gives 84.
        var remainingDays = LunarCalendar.daysInLunarMonth(lunarYear, lunarMonth) - lunarDate
        var month = lunarMonth + 1
        while (month < 13) {
            remainingDays += LunarCalendar.daysInLunarMonth(lunarYear, month)
            month++
        }

        return remainingDays
    }

    fun getAvailableStorageText(): String {
        return try {
            val externalPath = Environment.getExternalStorageDirectory()
            val storage = StatFs(externalPath.path)
            val blockSize = storage.blockSizeLong
            val availableBlocks = storage.availableBlocksLong
            // If the context is null or cleared, `!!` throws, and the catch below turns that into
            // empty text.
            Formatter.formatFileSize(contextRef?.get()!!, blockSize * availableBlocks)
        } catch (_: Exception) {
            ""
        }
    }

    fun prepareContext() {
        val reference = contextRef
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        MyAppWidgetHelper.contextRef = contextRef
    }

    /**
     * Reads two int extras from the sticky intent that `registerReceiver` returns for a null
     * receiver, defaulting to 0 and 100. The result is their integer ratio times 100; for example,
     * 45 and 100 give 45, and 3 and 4 give 75.
     */
    fun getBatteryPercent(): Int {
        if (contextRef != null) {
            val batteryIntent = getContextRef()?.get()?.registerReceiver(null, IntentFilter(StringDecoder.decode("")))

            val battStatus = batteryIntent?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
            val battScale = batteryIntent?.getIntExtra(StringDecoder.decode(""), 100) ?: 100
            return battStatus * 100 / battScale
        }
        return 0
    }

    /**
     * Must be called before the context-based readings or the refresh, or they return defaults or
     * do nothing.
     */
    fun initialize(context: Application) {
        contextRef = WeakReference(context)
        prepareContext()
    }

    fun getContextRef(): WeakReference<Context>? = contextRef

    /**
     * Numbers outside 1 to 8 match no branch and update nothing.
     */
    fun updateAppWidget(context: Context, num: Int) {
        when (num) {
            1 -> {
                AppWidget1.updateWidgetViews(context)
            }

            2 -> {
                AppWidget2.updateViews(context)
            }

            3 -> {
                AppWidget3.updateViews(context)
            }

            4 -> {
                AppWidget4.updateViews(context)
            }

            5 -> {
                AppWidget5.updateWidget(context)
            }

            6 -> {
                AppWidget6.updateWidget(context)
            }

            7 -> {
                AppWidget7.updateWidget(context)
            }

            8 -> {
                AppWidget8.updateWidget(context)
            }
        }
    }

    fun getStorageUsagePercent(): Int {
        var percentage = 0
        try {
            val storagePath = Environment.getExternalStorageDirectory()
            val statFs = StatFs(storagePath.path)
            val blockSize = statFs.blockSizeLong
            val totalBlocks = statFs.blockCountLong.toDouble()
            val availableBlocks = statFs.availableBlocksLong
            // Computes used blocks as a share of all blocks, truncated toward zero; for example,
            // 1000 total and 250 available give 75. A zero total gives NaN, which `toInt` turns
            // into 0.
            percentage = ((totalBlocks - availableBlocks) / totalBlocks * 100).toInt()
        } catch (_: Exception) {
        }
        return percentage
    }

    /**
     * Converts today's solar date in the decoded time zone to lunar form and joins a decoded
     * prefix, the month name and the day name.
     */
    fun getLunarDate(): String {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        val date = LunarCalendar.solarToLunar(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH],
        )
        val lunarMonth = date[1]
        val lunarDate = date[2]
        return StringDecoder.decode("") + LunarCalendar.getLunarMonthName(lunarMonth, false) + LunarCalendar.getLunarDayName(lunarDate)
    }

    fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter().isEnabled

    fun setClickIntent(
        context: Context,
        appWidgetId: Int,
        clickValue: String,
        code: Int,
        rv: RemoteViews,
        id: Int
    ) {
        val intent = Intent(context, com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), appWidgetId)
        intent.putExtra(StringDecoder.decode(""), clickValue)
        // PendingIntents that differ only in extras count as the same one, so `code` must differ
        // per button or widget to keep separate extras. `FLAG_UPDATE_CURRENT` replaces the extras
        // of a matching PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        rv.setOnClickPendingIntent(id, pendingIntent)
    }

    /**
     * Read, change, write: the full state is loaded, the id is added, and the whole JSON is stored
     * again.
     */
    fun addWidgetId(appWidgetId: Int) {
        val widgetState = loadWidgetState()
        widgetState.getWidgetIds().add(appWidgetId)
        SPUtils.getInstance().put(prefKey, GsonUtils.toJson(widgetState))
    }

    /**
     * Uses the same load-and-rewrite steps as `addWidgetId`, removing the id instead.
     */
    fun removeWidgetId(appWidgetId: Int) {
        val widgetState = loadWidgetState()
        widgetState.getWidgetIds().remove(appWidgetId)
        SPUtils.getInstance().put(prefKey, GsonUtils.toJson(widgetState))
    }

    fun getDeviceModel(): String = DeviceUtils.getModel()

    fun startUpdateTimer() {
        runInBackground {
            // The context is read inside the block, so a reference cleared before the block runs
            // skips this refresh pass.
            val context = getContextRef()?.get()

            if (context != null) {
                Tag.fallbackTag(StringDecoder.decode(""))
                // refresh every widget type (1..8)
                for (i in 1..8) {
                    updateAppWidget(context, i)
                }
            }
        }
    }

    fun isWifiEnabled(): Boolean = NetworkUtils.getWifiEnabled()
}
