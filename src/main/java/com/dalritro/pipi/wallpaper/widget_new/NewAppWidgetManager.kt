/*
 * Keeps the app's home-screen widgets in step with the widget and config tables of
 * AppWidgetDatabase, and renders them through AbstractWidget handlers. Two maps keyed by widget id
 * hold the shared state: widgetHandlers holds one started handler per widget, and desktopObservers
 * holds one LiveData observer on that widget's database row. When a row appears or changes, its
 * observer calls loadAndUpdateWidget, which creates and caches the handler if needed and redraws
 * the widget. initialize runs once: it deletes rows whose widget is no longer placed, redraws
 * every stored widget, and draws placed widgets that have no row using a default config. The same
 * object also starts and stops WidgetService and StepService, and asks the launcher to pin new
 * widgets.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctLiveData
import unnamed.AbstractWidget
import unnamed.AppLogger
import unnamed.SelectableSizeWidget
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetInfo
import java.util.HashMap
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * 用于管理所有 [AbstractWidget] 的调用入口
 */
object NewAppWidgetManager {

    private val logTag = StringDecoder.decode("")

    /**
     * Set only at the end of initialize, so an exception partway through leaves it false and the
     * next call repeats the whole reconciliation.
     */
    private var initialized = false

    /**
     * Handlers are created lazily in loadAndUpdateWidget and stopped and dropped in
     * removeAppWidgets; refreshWidget, handleIntent and loadWidgetsInBackground act only on ids
     * already cached here.
     */
    private val widgetHandlers = ArrayMap<Int, AbstractWidget>()
    /**
     * At most one observer holder per widget id, because listenDesktopAppWidget stops and replaces
     * any existing entry before adding a new one.
     */
    private val desktopObservers = androidx.collection.ArrayMap<Int, PetDetailNavigator>()

    fun isEnabled(): Boolean = true

    /**
     * SYNCHRONIZED makes concurrent first calls share one monitor instance.
     */
    private val deviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceStatusMonitor()
    }

    private fun startWidgetServices(context: Context) {
        // Both starts share one try, so an exception from starting WidgetService is printed and
        // swallowed, and StepService is then not started either.
        try {
            // 启动服务 WidgetService
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops only the services; database rows, handlers and observers are left untouched.
     */
    fun onWidgetsDisabled(context: Context) = stopWidgetServices(context)

    private fun stopWidgetServices(context: Context) {
        // 停止服务WidgetService
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    fun onAppWidgetsUpdated(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // A null context or manager returns before any work. A null id array skips the listeners
        // but still starts the services.
        context ?: return
        appWidgetManager ?: return
        appWidgetIds?.forEach { appWidgetId ->
            listenDesktopAppWidget(context, appWidgetManager, appWidgetId)
        }
        // 启动服务WidgetService
        startWidgetServices(context)
    }

    /**
     * Order matters: the monitor is registered first, then stale rows are deleted, and only then
     * are the remaining widgets observed and redrawn.
     */
    fun initialize(context: Context) {
        if (initialized) return
        getDeviceStatusMonitor().register(context)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // A snapshot taken before the cleanup; the block further down reads the table again once
        // the deletions are done.
        val widgets = AppWidgetDatabase.getInstance().getWidgetDao().getAll()
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(
            logTag,
            StringDecoder.decode("") +
                    widgets
                        .asSequence()
                        .map { it.widgetId }
                        .joinToString(StringDecoder.decode(""))
        )
        val currentWidgetIds = mutableListOf<Int>()
        val providerWidgetIds = mapOf(
            AppWidget12Provider::class.java to
                    appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget12Provider::class.java)),
            AppWidget21Provider::class.java to
                    appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget21Provider::class.java)),
            AppWidget22Provider::class.java to
                    appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget22Provider::class.java)),
            AppWidget42Provider::class.java to
                    appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget42Provider::class.java)),
            AppWidget44Provider::class.java to
                    appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget44Provider::class.java)),
            AppWidget46Provider::class.java to
                    appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget46Provider::class.java)),
        )
        // Flattens every provider's placed ids into one list. Example: rows for 5, 7 and 9 with
        // placed ids 5 and 9 mean row 7 is deleted below.
        for (provider in providerWidgetIds.keys) {
            val ids = providerWidgetIds[provider] ?: continue
            currentWidgetIds.addAll(ids.toList())
        }
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag, StringDecoder.decode("") + currentWidgetIds.joinToString(StringDecoder.decode("")))
        widgets.filter { currentWidgetIds.contains(it.widgetId).not() }
            .run {
                forEach {
                    AppWidgetDatabase.getInstance().getWidgetDao().delete(it)
                }
                AppLogger.log(
                    logTag,
                    StringDecoder.decode("") +
                            this
                                .asSequence()
                                .map { it.widgetId }
                                .joinToString(StringDecoder.decode(""))
                )
            }

        // Reads the table again so the rows just deleted are neither observed nor redrawn.
        AppWidgetDatabase.getInstance().getWidgetDao().getAll().run {

            // Each remaining row gets a fresh observer and an immediate redraw;
            // loadAndUpdateWidget quietly skips a row whose config no longer exists.
            this.forEach { widget ->
                listenDesktopAppWidget(context, appWidgetManager, widget.widgetId)
                loadAndUpdateWidget(context, appWidgetManager, widget.widgetId)
            }

            // Second pass, over widgets that are placed but have no row: each is drawn once with a
            // default config of its provider's category.
            for (provider in providerWidgetIds.keys) {
                val ids = providerWidgetIds[provider] ?: continue
                val type = when (provider) {
                    AppWidget12Provider::class.java ->
                        StringDecoder.decode("")

                    AppWidget21Provider::class.java ->
                        StringDecoder.decode("")

                    AppWidget22Provider::class.java ->
                        StringDecoder.decode("")

                    AppWidget42Provider::class.java ->
                        StringDecoder.decode("")

                    AppWidget44Provider::class.java ->
                        StringDecoder.decode("")

                    else -> ""
                }
                // AppWidget46Provider falls into the else branch, whose literal empty type is
                // always skipped here, so its ids never get a default rendering.
                if (type.isEmpty()) continue

                refreshDefaultAppWidget(context, type, this@run, ids)
            }

            AirpodsManager.INSTANCE.startIfConfigured()
            // 启动服务
            startStepService(context)
        }

        initialized = true
    }

    /**
     * Keys the rows by widget id and keeps only placed ids that have no row. Example: placed ids
     * [3, 4, 8] and a row for 4 leave 3 and 8 to draw. All of them share one new WidgetConfig2 and
     * one timestamp. The WidgetInfo built below is only passed to update; nothing here stores it.
     */
    private fun refreshDefaultAppWidget(appContext: Context, code: String, list: List<WidgetInfo>, appWidgetIds: IntArray) {
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val map = HashMap<Int, WidgetInfo>().apply {
            list.forEach {
                this[it.widgetId] = it
            }
        }
        val ids = mutableListOf<Int>()
        appWidgetIds.forEach { appWidgetId ->
            if (map[appWidgetId] == null) {
                ids.add(appWidgetId)
            }
        }
        AppLogger.log(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + ids.asSequence().map {
            it.toString()
        }.joinToString(StringDecoder.decode("")))
        val config = WidgetConfig2(category = code)
        val timeMillis = System.currentTimeMillis()
        ids.forEach {
            val widget = WidgetInfo(
                widgetId = it,
                configId = config.id,
                time = timeMillis
            )
            // The observer is attached even though no row exists yet, so that a row inserted later
            // for this id is drawn with its stored config.
            listenDesktopAppWidget(appContext, appWidgetManager, widget.widgetId)
            // 用默认配置加载并刷新一次小部件的显示
            SelectableSizeWidget(it, config).also { w ->
                w.start()
                w.update(appContext, appWidgetManager, widget, config)
                w.stop()
            }
        }
    }

    fun refreshWidget(context: Context, widgetType: String, appWidgetId: Int, playListId: Int) {
        // Redraws only the listed animated or interactive types, and only widgets that already
        // have a cached handler. The redraw reads fresh rows from the database.
        if (widgetType !in listOf(
                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code,
                WidgetType.Creativity_Record1_22.code,
                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.Picture_Shake_Avatar_22.code,
                WidgetType.Picture_Scroll_42.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code,
            )
        ) return
        widgetHandlers[appWidgetId] ?: return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        loadAndUpdateWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Inserts a row only if the config id exists; otherwise nothing is stored and no error is
     * raised. An observer already listening on this widget id is then the part that draws the new
     * row.
     */
    fun saveWidgetRecord(configId: Int, appWidgetId: Int) {
        val configDao = AppWidgetDatabase.getInstance().getConfigDao()
        if (configDao.getById(configId) != null) {
            val widget = WidgetInfo(
                widgetId = appWidgetId,
                configId = configId,
                time = System.currentTimeMillis()
            )
            AppWidgetDatabase.getInstance().getWidgetDao().insertPage(widget)
        }
    }

    fun registerWidget(context: Context, config: WidgetConfig2, appWidgetId: Int): Boolean {
        saveWidgetRecord(config.id, appWidgetId)
        // Returns true even when saveWidgetRecord stored nothing because the config id was
        // unknown.
        return true
    }

    fun removeAppWidgets(context: Context, appWidgetIds: IntArray) {
        // Each id that has a row loses the row, its observer and its handler, in that order. Ids
        // without a row are skipped entirely, so any observer or handler they have stays in place.
        appWidgetIds.forEach { appWidgetId ->
            val widgetDao = AppWidgetDatabase.getInstance().getWidgetDao()
            val appWidget = widgetDao.findById(appWidgetId)
            if (appWidget == null) {
                return@forEach
            }
            AppWidgetDatabase.getInstance().getWidgetDao().delete(appWidget)
            desktopObservers[appWidgetId]?.stopObserving()
            desktopObservers.remove(appWidgetId)
            widgetHandlers.remove(appWidgetId)?.stop()
        }

        // The services are stopped only when the table is empty after the deletions, across all
        // providers.
        val noWidgets = AppWidgetDatabase.getInstance().getWidgetDao().getAll().isEmpty()
        // 当所有桌面小组件被移除后停止服务
        if (noWidgets) {
            stopWidgetServices(context)
        }
    }

    /**
     * Needs both the widget row and its config row, and returns silently if either is missing. A
     * handler built by the factory is started and cached before its first update, and later calls
     * reuse it.
     */
    private fun loadAndUpdateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val widget = AppWidgetDatabase.getInstance().getWidgetDao().findById(appWidgetId) ?: return
        val config = AppWidgetDatabase.getInstance().getConfigDao().getById(widget.configId) ?: return
        val abstractWidget = widgetHandlers[appWidgetId] ?: AbstractWidget.AdapterFactory.createAbsPlatformAdapter(context, widget, config).also {
            it.start()
            widgetHandlers[appWidgetId] = it
        }
        Tag.printLog(StringDecoder.decode("") + abstractWidget, logTag)
        abstractWidget.update(context, appWidgetManager, widget, config)
    }

    /**
     * Pairs a LiveData with the exact observer instance it received, so that stopObserving can
     * remove that same instance. observeForever has no lifecycle owner, so the pair stays active
     * until stopObserving is called.
     */
    data class PetDetailNavigator(
        val liveData: LiveData<WidgetInfo?>, val observer: Observer<WidgetInfo?>
    ) {
        fun startObserving() = liveData.observeForever(observer)
        fun stopObserving() = liveData.removeObserver(observer)
    }

    private fun listenDesktopAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // The old observer must be removed first; otherwise two observers would redraw the same
        // widget on every change.
        var holder: PetDetailNavigator? = desktopObservers[appWidgetId]
        holder?.stopObserving()
        desktopObservers.remove(appWidgetId)

        val liveData = AppWidgetDatabase.getInstance().getWidgetDao().findLiveById(appWidgetId).distinctLiveData()

        val observer: Observer<WidgetInfo?> = object : Observer<WidgetInfo?> {
            // A null value, such as when no row exists yet or the row was deleted, is only logged.
            // A non-null row is drawn only if its id matches the id this observer was made for.
            override fun onChanged(voiceMonkey: WidgetInfo?) {
                if (voiceMonkey == null) {
                    AppLogger.log(logTag, StringDecoder.decode(""))
                    AppLogger.log(logTag, StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + holder)
                    return
                }
                AppLogger.log(logTag, StringDecoder.decode(""))
                AppLogger.log(logTag, StringDecoder.decode("") + voiceMonkey.widgetId + StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + holder)
                if (voiceMonkey.widgetId == appWidgetId) {
                    loadAndUpdateWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }
        // holder is a captured var, so the log lines inside onChanged print this new holder rather
        // than the replaced one.
        holder = PetDetailNavigator(liveData, observer)
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag, StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + holder)
        // LiveData requires observeForever to be called on the main thread, so this method must
        // run there.
        holder.startObserving()
        desktopObservers[appWidgetId] = holder
    }

    /**
     * Pinning needs API 26 or later plus launcher support; otherwise the method returns false. A
     * category with no match pins the 2x2 provider.
     */
    fun requestPinWidget(context: Context, config: WidgetConfig2): Boolean {
        val widgetManager = AppWidgetManager.getInstance(MainApplication.getCurrentApplication())
        val pinninSupptedded =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && widgetManager.isRequestPinAppWidgetSupported
        if (pinninSupptedded) {
            val clazz: Class<*> = when (config.category) {
                StringDecoder.decode("") -> AppWidget42Provider::class.java
                StringDecoder.decode("") -> AppWidget44Provider::class.java
                StringDecoder.decode("") -> AppWidget46Provider::class.java
                StringDecoder.decode("") -> AppWidget21Provider::class.java
                StringDecoder.decode("") -> AppWidget12Provider::class.java
                else -> AppWidget22Provider::class.java
            }

            val componentName = ComponentName(context, clazz)
            val intent = Intent(context, PinAppWidgetReceiver::class.java)
            intent.putExtra(StringDecoder.decode(""), config.name)
            intent.putExtra(StringDecoder.decode(""), config.id)
            intent.action = StringDecoder.decode("")
            // Request code 20000 with FLAG_UPDATE_CURRENT means a later request replaces the
            // extras of an earlier pending one. Returning true means only that the request was
            // sent, not that the user accepted it.
            widgetManager.requestPinAppWidget(
                componentName,
                null,
                PendingIntent.getBroadcast(context, 20000, intent, PendingIntent.FLAG_UPDATE_CURRENT),
            )
            return true
        }
        return false
    }

    /**
     * Creates the monitor on first use if it does not exist yet, then returns its current status.
     */
    fun getStorageSettings(): StorageSettings = getDeviceStatusMonitor().status

    fun handleIntent(context: Context, extras: Intent) {
        // A missing extra yields id 0, which is dispatched only if a handler is cached under 0.
        val appWidgetId = extras.getIntExtra(StringDecoder.decode(""), 0)
        val widget = widgetHandlers[appWidgetId] ?: return
        widget.onReceive(context, extras)
    }

    @JvmName("deviceStatusMonitorInstance")
    private fun getDeviceStatusMonitor() = deviceStatusMonitor

    @JvmStatic
    fun refreshDeviceStatus() {
        getDeviceStatusMonitor().refresh()
    }

    fun startServices(context: Context) = startWidgetServices(context)

    fun loadWidgetsInBackground(context: Context) {
        // Runs the queries on ThreadUtils' IO pool: it looks up the configs of the two listed
        // types, then passes those config ids to findByIds. ThreadUtils delivers onSuccess on the
        // main thread, which the redraw needs, and there only widgets with a cached handler are
        // redrawn. Failure and cancellation are ignored.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetInfo>>() {
            override fun doInBackground(): List<WidgetInfo> {
                val types = listOf(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code,
                )
                val configs = AppWidgetDatabase.getInstance().getConfigDao().findByNames(types)
                val widgetDao = AppWidgetDatabase.getInstance().getWidgetDao()
                return widgetDao.findByIds(configs.map { it.id })
            }

            override fun onSuccess(result: List<WidgetInfo>?) {
                result ?: return
                val appWidgetManager = AppWidgetManager.getInstance(context)
                result.forEach {
                    widgetHandlers[it.widgetId] ?: return@forEach
                    loadAndUpdateWidget(context, appWidgetManager, it.widgetId)
                }
            }

            override fun onCancel() {
            }

            override fun onFail(t: Throwable?) {
            }
        })
    }

    fun init(context: Context) {

    }
}
