/*
 * Fetches four kinds of wallpaper and widget content and re-arms a per-type wake-up alarm after
 * each attempt. refreshAllOperations asks shouldRunOperation about each type and issues the
 * matching request. Each callback records the fetch time in lastRunTimes (0 on failure), stores
 * parsed data in that type's field, passes it to a store or to LauncherRestarter, and calls
 * scheduleAlarm. The alarm delivers a broadcast to NotificationWidgetsBroadcast carrying the type
 * id. All of this state lives in the singleton and is shared by every callback.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

/**
 * 壁纸定时刷新相关调度器
 */
object WallpaperTimingScheduler {

    /** 构建广播 PendingIntent */
    private fun createAlarmIntent(type: OperationType): PendingIntent {
        // The explicit target class and the type.id extra let the receiver tell which operation's
        // alarm fired.
        val intent: Intent = Intent().apply {
            action = (AnalyticsConfig.getApp().packageName) + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), type.id)
            setClass(AnalyticsConfig.getContext(), NotificationWidgetsBroadcast::class.java)
        }
        // type.requestCode separates the types. With FLAG_UPDATE_CURRENT, a repeat call for the
        // same type yields the same PendingIntent with refreshed extras, which is what lets
        // scheduleAlarm cancel that type's earlier alarm.
        return PendingIntent.getBroadcast(
            AnalyticsConfig.getContext(), type.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // 各类型上次成功获取的时间，失败时为 0
    private val lastRunTimes = mutableMapOf<OperationType, Long>()

    /** 判断当前是否需要执行该操作 */
    private fun shouldRunOperation(type: OperationType): Boolean {
        // Whenever ConfigLoader reports loaded, every type returns false, so refreshAllOperations
        // issues no requests.
        if (ConfigLoader.isLoaded()) return false

        // A type never attempted has no map entry, so last is null rather than 0L, and only the
        // data-field null check decides. After a failure, last is 0L and the type runs again even
        // if data from an earlier success is still held.
        val last = lastRunTimes[type]
        return when (type) {
            OperationType.dailyRecommendation -> dailyInfo == null || last == 0L
            OperationType.timeWidgets -> timeWidgetsInfo == null || last == 0L
            OperationType.brandNewWallpapers -> brandNewWallpapersInfo == null || last == 0L
            OperationType.iconTimeWidgets -> iconTimeWidgetsInfo == null || last == 0L
            else -> true
        }
    }
    /** 各类型最近一次获取到的数据 */
    private var dailyInfo: BrandNewWallpapersInfo? = null
    /**
     * These are replaced only inside success callbacks; failures leave them as they were.
     */
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    /** 刷新全部默认操作 */
    fun refreshAllOperations() {
        // Each type is checked and requested on its own, so a type that is skipped or fails does
        // not stop the others.
        if (shouldRunOperation(OperationType.brandNewWallpapers)) requestBrandNewWallpapers()
        if (shouldRunOperation(OperationType.timeWidgets)) requestTimeWidgets()
        if (shouldRunOperation(OperationType.iconTimeWidgets)) requestIconTimeWidgets()
        if (shouldRunOperation(OperationType.dailyRecommendation)) requestDailyRecommendation()
    }

    /** 刷新新壁纸线 */
    fun requestBrandNewWallpapers() {
        val params = JSONObject()
        // The numeric parameter is 0 here, while requestTimeWidgets sends 1 and
        // requestIconTimeWidgets sends 2.
        params.put(StringDecoder.decode(""), 0)
        ReportSender().requestWallpapers(params, object : HttpCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                // Zero marks the failure so shouldRunOperation picks this type again on the next
                // refresh. The alarm is still re-armed, so a retry also follows after the
                // interval.
                lastRunTimes[OperationType.brandNewWallpapers] = 0L
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                // The time is stored before parsing, so an unparsable payload still counts as a
                // run. The null data field, however, still makes shouldRunOperation select the
                // type again.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                brandNewWallpapersInfo = jsonObject?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java) }
                // Without parsed data nothing is shown, but the alarm has already been re-armed
                // above.
                val ui = brandNewWallpapersInfo ?: return
                val list = ArrayList<WallpaperItem>()
                list.addAll(ui.wps)
                Tag.log(StringDecoder.decode(""))
                // A missing bgUrl or bgColor is passed as an empty string.
                LauncherRestarter.showWithContent(list, ui.bgUrl ?: "", ui.bgColor ?: "")
            }
        })
    }

    /** 刷新图标时间小组件线 */
    fun requestIconTimeWidgets() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), 2)
        ReportSender().requestTimeWidgets(params, object : HttpCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                // Order relative to scheduleAlarm does not matter because scheduleAlarm never
                // reads lastRunTimes.
                lastRunTimes[OperationType.iconTimeWidgets] = 0L
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                // The payload is parsed twice, once into the field and once into infoTemp. Only a
                // non-null infoTemp records the time and updates IconTimeWidgetsStore, so a
                // success without usable data leaves lastRunTimes unchanged.
                iconTimeWidgetsInfo = jsonObject?.optString(StringDecoder.decode("XFBNUA=="))
                    ?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) }
                jsonObject?.optString(StringDecoder.decode("XFBNUA=="))?.let {
                    val infoTemp = GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                    if (infoTemp != null) {
                        lastRunTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                        IconTimeWidgetsStore.update(infoTemp)
                    }
                }
            }
        })
    }

    /** 刷新时间小组件线 */
    fun requestTimeWidgets() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), 1)
        ReportSender().requestTimeWidgets(params, object : HttpCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastRunTimes[OperationType.timeWidgets] = 0L
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                // This follows the same double-parse flow as requestIconTimeWidgets but feeds
                // TimeWidgetsStore instead.
                timeWidgetsInfo = jsonObject?.optString(StringDecoder.decode("XFBNUA=="))
                    ?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) }
                jsonObject?.optString(StringDecoder.decode("XFBNUA=="))?.let {
                    val infoTemp = GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                    if (infoTemp != null) {
                        lastRunTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                        TimeWidgetsStore.update(infoTemp)
                    }
                }
            }
        })
    }

    /** 刷新每日推荐壁纸线 */
    fun requestDailyRecommendation() {
        ReportSender().requestDailyRecommendation(object : HttpCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRunTimes[OperationType.dailyRecommendation] = 0L
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                // As with brand-new wallpapers, the time is recorded before parsing. The parsed
                // wps list is then copied into a new ArrayList and handed to WallpaperListStore.
                lastRunTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyInfo = jsonObject?.optString(StringDecoder.decode("XFBNUA=="))
                    ?.let { GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java) }
                val aos = ArrayList<WallpaperItem>()
                aos.addAll(dailyInfo!!.wps)
                WallpaperListStore.update(aos)
            }
        })
    }

    /** 依据类型调度全局 Alarm */
    fun scheduleAlarm(type: OperationType) {
        // The interval is added to wall-clock milliseconds. For example, an interval of 3,600,000
        // makes the alarm fire one hour after this call.
        val delayMillis = type.interval
        val nextExecutionTime = System.currentTimeMillis() + delayMillis

        val alarmManager = AnalyticsConfig.getApp()
            .getSystemService(StringDecoder.decode("")) as AlarmManager

        val pendingIntent: PendingIntent = createAlarmIntent(type)
        // Cancelling first keeps at most one pending alarm per type, so the repeated calls from
        // success and failure paths replace the alarm instead of stacking new ones.
        alarmManager.cancel(pendingIntent)

        when {
            // On API 23 and above, setExactAndAllowWhileIdle lets the alarm fire even in idle
            // (Doze) mode.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, nextExecutionTime, pendingIntent
                )
            // On API 19–22, setExact is used because plain set may be batched and delayed there;
            // before API 19, set is already exact.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ->
                alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP, nextExecutionTime, pendingIntent
                )
            else ->
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP, nextExecutionTime, pendingIntent
                )
        }
    }
}
