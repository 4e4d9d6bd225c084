/*
 * Keeps one shared registry of weather requests keyed by integer and refreshes every request on a
 * repeating timer while any request exists. A request either carries a fixed location or is
 * located on each refresh through LocationFetcher before WeatherFetcher runs. Successful results
 * are cached per key and handed to that key's current listener on the main thread. The skipped-key
 * set marks keys whose fetch is in flight; it is set in suspendRequest and cleared on every
 * completion or early exit, so a timer tick never starts a second fetch for a marked key. Adding
 * the first request starts the timer and removing the last one stops it.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.AppLogger
import unnamed.MainThreadExecutor
import unnamed.StringDecoder

/**
 * 处理实时天气的统一管理类
 *
 * 使用方式：
 * val queryManager = WeatherQueryManager.INSTANCE
 * queryManager.requestWeather(0x00, location) { key, weatherInfo ->
 *     // 获取到天气数据
 * }
 */
class WeatherQueryManager private constructor() {
    companion object {
        @JvmField
        val TAG = StringDecoder.decode("")

        /**
         * 获取当前实例
         */
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy init builds a single manager even under concurrent first access,
            // so all callers share the same maps and timer.
            WeatherQueryManager()
        }

        /** 天气数据更新间隔时间 */
        const val INTERVAL_MILLIS = 30 * 60 * 1000L
    }

    /** 用于跟踪当前的定时器对象 */
    private var timer: Timer? = null

    /**
     * requestWeather replaces the whole entry for a key, so the newest location, attempts and
     * listener win.
     */
    data class PendingRequest(
        val key: Int,
        var location: LocationBean?,
        val attempts: Int = 1,
        val listener: WeatherResultListener
    )

    /**
     * Touched from the timer thread, location and weather callbacks and callers, hence a
     * concurrent map.
     */
    private val pendingRequests = ConcurrentHashMap<Int, PendingRequest>()
    /**
     * Keys with a location or weather fetch in flight.
     */
    private val skippedKeys = CopyOnWriteArraySet<Int>()
    /**
     * Last successful result per key; a failed refresh leaves the previous value in place until
     * cancelRequest removes it.
     */
    private val weatherResults = ConcurrentHashMap<Int, WeatherFetcher.WeatherResult>()

    fun interface WeatherResultListener {
        fun onResult(key: Int, weatherInfo: WeatherFetcher.WeatherResult)
    }

    fun isRunning() = timer != null

    /**
     * 定时器到期方法
     */
    private fun resumePending() {
        // Runs on the Timer thread; the weakly consistent key view tolerates concurrent adds and
        // removals, and the null re-check skips keys cancelled during the loop.
        pendingRequests.keys.asIterable().forEach { key ->
            if (key in skippedKeys || pendingRequests[key] == null) return@forEach
            suspendRequest(key)
        }
    }

    private fun startTimer() {
        // Cancelling first keeps a single Timer thread scheduling refreshes.
        if (timer != null) {
            cancelTimer()
        }

        timer = Timer().also {
            // Delay 0 fires the first tick at once, then every 1,800,000 ms (30 × 60 × 1000); that
            // immediate tick fetches a key registered while the timer was stopped.
            it.schedule(object : TimerTask() {
                override fun run() {
                    resumePending()
                }
            }, 0, INTERVAL_MILLIS)
        }
        AppLogger.instance.d(TAG, StringDecoder.decode(""))
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        AppLogger.instance.d(TAG, StringDecoder.decode(""))
    }

    private fun suspendRequest(key: Int) {
        AppLogger.instance.d(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""))

        val request = pendingRequests[key] ?: return
        // Marked before the asynchronous work starts; suspendRequest itself does not check the
        // mark.
        skippedKeys.add(key)

        // A stored location is reused; otherwise the device is located on every refresh, because
        // the located position is passed along but never stored in the request.
        if (request.location != null) {
            fetchWeather(key, null)
        } else {
            requestLocation(key)
        }
    }

    /**
     * 请求位置信息
     */
    private fun requestLocation(key: Int) {
        AppLogger.instance.d(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""))

        if (pendingRequests[key] == null) {
            clearSkipped(key)
            return
        }

        val context = MainApplication.instance.applicationContext
        LocationFetcher(context).requestLocation { result ->
            result.getOrNull()?.let { location ->
                AppLogger.instance.d(
                    TAG,
                    StringDecoder.decode("")
                            + key
                            + StringDecoder.decode("")
                            + location
                )
                fetchWeather(key, location)
            } ?: run {
                AppLogger.instance.d(
                    TAG,
                    StringDecoder.decode("") + key + StringDecoder.decode("")
                )
                // On location failure nothing is delivered and the cached result stays; the next
                // tick retries.
                clearSkipped(key)
            }
        }
    }

    /**
     * 请求天气数据
     */
    private fun fetchWeather(
        key: Int,
        location: LocationBean? = null
    ) {
        AppLogger.instance.d(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""))

        // 获取 Location 信息
        val request = pendingRequests[key]
        if (request == null) {
            clearSkipped(key)
            return
        }

        val context = MainApplication.instance.applicationContext
        WeatherFetcher(context).fetchWeather(
            location ?: request.location ?: run {
                AppLogger.instance.d(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""))
                clearSkipped(key)
                return
            },
            request.attempts
        ) { result ->
            result.getOrNull()?.let { weatherInfo ->
                AppLogger.instance.d(
                    TAG,
                    StringDecoder.decode("")
                            + key
                            + StringDecoder.decode("")
                            + weatherInfo
                )
                // Cached before delivery, so getWeather sees it even if no listener is called.
                weatherResults[key] = weatherInfo
                MainThreadExecutor.execute {
                    // The listener is looked up when the main-thread task runs, so a request
                    // cancelled meanwhile gets no callback and a replaced one reaches the newest
                    // listener.
                    pendingRequests[key]?.listener?.onResult(key, weatherInfo)
                }
            } ?: AppLogger.instance.d(
                TAG,
                StringDecoder.decode("") + request.key + StringDecoder.decode("")
            )
            // Released on success and failure alike, making the key eligible for the next tick.
            clearSkipped(key)
        }
    }

    /**
     * 添加或替天气请求
     *
     * @param key 唯一标识
     * @param location 位置信息，若为 null，则通过定位获取
     * @param attempts 天气请求参数，取值 1~15
     * @param listener 天气获取结果监听者
     */
    fun requestWeather(
        key: Int,
        location: LocationBean?,
        @IntRange(from = 1, to = 15) attempts: Int = 1,
        listener: WeatherResultListener
    ) {
        val request = pendingRequests[key]

        if (request != null) {
            // Both branches store the same new entry and differ only in logging; a fetch already
            // in flight is not stopped.
            if (request.location != location) {
                AppLogger.instance.d(
                    TAG,
                    StringDecoder.decode("")
                            + key
                            + StringDecoder.decode("")
                            + (location == null)
                            + StringDecoder.decode("")
                            + attempts
                            + StringDecoder.decode("")
                            + location
                )
                pendingRequests[key] = PendingRequest(key, location, attempts, listener)
            } else {
                AppLogger.instance.d(
                    TAG,
                    StringDecoder.decode("")
                            + key
                )
                pendingRequests[key] = PendingRequest(key, location, attempts, listener)
            }
        } else {
            AppLogger.instance.d(
                TAG,
                StringDecoder.decode("")
                        + key
                        + StringDecoder.decode("")
                        + (location == null)
                        + StringDecoder.decode("")
                        + attempts
                        + StringDecoder.decode("")
                        + location
            )
            pendingRequests[key] = PendingRequest(key, location, attempts, listener)
        }

        // Example: the first requestWeather(1, null) starts the timer, whose immediate tick calls
        // suspendRequest(1); a later requestWeather(2, loc) finds it running and fetches key 2 at
        // once.
        if (pendingRequests.isNotEmpty() && !isRunning()) {
            startTimer()
        } else {
            suspendRequest(key)
        }
    }

    /**
     * Null until a fetch for the key succeeds, and again after cancelRequest.
     */
    fun getWeather(key: Int) = weatherResults[key]

    /**
     * 取消天气获取，同时该天气数据不会被缓存
     */
    fun cancelRequest(key: Int) {
        AppLogger.instance.d(TAG, StringDecoder.decode("") + key)

        // A location step still in flight for this key then stops at fetchWeather's null check.
        pendingRequests -= key
        weatherResults -= key

        // Stops the timer thread once no request is left; the next requestWeather starts a new
        // one.
        if (pendingRequests.isEmpty() && isRunning()) {
            cancelTimer()
        }
    }

    private fun clearSkipped(key: Int) {
        skippedKeys -= key
    }
}
