/*
 * Sets up the Sensors Data analytics SDK once and builds the app's tracking around it. init picks
 * the debug or release server and starts the SDK. It then, in order, identifies the user, sends
 * one-time profile properties and registers super properties. Next it adds an event listener and a
 * track callback, tracks fragment views and records installation. The listener and the callback
 * react to certain event names by flushing the SDK queue after a delay on the main thread. The
 * callback also posts a device-info report over OkHttp at most once per day of year. The shared
 * state is the initialized flag plus two preference entries reached through Prefs.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

object AnalyticsTracker {
    private val serverUrl = StringDecoder.decode("")
    private val debugServerUrl = StringDecoder.decode("")
    /**
     * Stops init from running twice in one process. It is set before the SDK starts, so if the
     * start fails it is not retried.
     */
    private var initialized = false
    /**
     * Preference key whose boolean defaults to true, so the first-open profile is sent only while
     * the key is unset or still true.
     */
    private val firstOpenKey = StringDecoder.decode("")

    /**
     * 追踪 Fragment 页面View事件
     */
    private fun trackFragmentAppView() {
        // Exceptions from the SDK call are printed and swallowed, so init still goes on to track
        // the installation.
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上传设备信息（每天一次，由 track 事件回调控制）。
     */
    private fun uploadDeviceInfo() {
        // Builds the request body as one string: a debug or release prefix, fixed fragments, the
        // AESUtils.encrypt result for the device info, and the appId.
        val sb = StringBuffer()
        if (AnalyticsConfig.isDebug) {
            sb.append(StringDecoder.decode(""))
        } else {
            sb.append(StringDecoder.decode(""))
        }
        val content = sb.append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(AESUtils.encrypt(DeviceInformation.getDeviceInfo()))
            .append(StringDecoder.decode("")).append(AnalyticsConfig.appId)
        // The current time in milliseconds is passed to RequestBuilder together with the body
        // text.
        val timestamp = System.currentTimeMillis().toString()
        val request = RequestBuilder(timestamp).buildRequest(content.toString())
        // A new OkHttpClient is built for each upload. enqueue runs the call off the calling
        // thread, and both callbacks only log, so a failed upload is neither retried nor undoes
        // the day mark.
        val client = OkHttpClient.Builder().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger.log(StringDecoder.decode(""),StringDecoder.decode(""))
            }

            override fun onResponse(call: Call, response: Response) {
                // Logs the status code and message; the response body is not read.
                AppLogger.log(StringDecoder.decode(""),StringDecoder.decode("") + response.code() + StringDecoder.decode("") + response.message() + "}")
            }
        })
    }

    /** 首次启动时只记录一次用户属性，通过 SPUtils 判定。 */
    private fun setupFirstOpenProfile() {
        // getBoolean defaults to true, so this branch runs on the very first call. The key is set
        // to false before the profile is built, so later launches skip it.
        if (Prefs.spUtils().getBoolean(firstOpenKey, true)) {
            Prefs.spUtils().put(firstOpenKey, false)
            val json = JSONObject().apply {
                put(StringDecoder.decode(""), AnalyticsConfig.appId)
                put(StringDecoder.decode(""), AnalyticsConfig.userId)
                put(StringDecoder.decode(""), AppUtils.getAppName())
                put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
                put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
                put(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            SensorsDataAPI.sharedInstance().profileSetOnce(json)
        }
    }

    /**
     * 按 appId 与设备信息生成 distinctId。
     */
    private fun buildDistinctId(): String {
        // If AppCore.transformString(appId) is non-empty, the id is that result followed by the
        // device info. Otherwise it is the raw appId, a fixed fragment, then the device info.
        // transformString is called twice: once for the check and once to append.
        val distinctId: String
        val stringBuffer = StringBuffer()
        if (!TextUtils.isEmpty(AppCore.transformString(AnalyticsConfig.appId))) {
            stringBuffer.append(AppCore.transformString(AnalyticsConfig.appId))
            stringBuffer.append(DeviceInformation.getDeviceInfo())
            distinctId = stringBuffer.toString()
        } else {
            stringBuffer.append(AnalyticsConfig.appId)
            stringBuffer.append(StringDecoder.decode(""))
            stringBuffer.append(DeviceInformation.getDeviceInfo())
            distinctId = stringBuffer.toString()
        }
        return distinctId
    }

    /**
     * 注册所有后续事件携带的公共属性。
     */
    private fun registerCommonProperties() {
        // The SDK attaches super properties to every later event. appId and userId are each put
        // twice, and the version code is put once as a string and once as a number, alongside a
        // false flag and the constant 160.
        val commonProperties = JSONObject().apply {
            put(StringDecoder.decode(""), AnalyticsConfig.appId)
            put(StringDecoder.decode(""), AnalyticsConfig.userId)
            put(StringDecoder.decode(""), AnalyticsConfig.channel)
            put(StringDecoder.decode(""), AnalyticsConfig.userId)
            put(StringDecoder.decode(""), false)
            put(StringDecoder.decode(""), AnalyticsConfig.appId)
            put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
            put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
            put(StringDecoder.decode(""), 160)
        }
        registerSuperProperties2(commonProperties)
    }

    /**
     * 添加 Sensors Data 事件监听器。
     */
    private fun addEventListeners() {
        // Only trackEvent does any work; the login, identify, logout and resetAnonymousId hooks
        // are left empty.
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun login() {} // Empty method
            override fun identify() {} // Empty method
            override fun logout() {} // Empty method
            override fun resetAnonymousId() {} // Empty method

            override fun trackEvent(jsonObject: JSONObject?) {
                // A null jsonObject gives a null name, and a missing key gives an empty string
                // from optString; neither triggers a flush unless the pattern matches it.
                val eventName = jsonObject?.optString(StringDecoder.decode(""))
                val shouldFlush =
                    eventName != null && StringUtils2.matches(eventName, StringDecoder.decode(""))
                if (shouldFlush) {
                    // Each matching event gets a fresh main-looper Handler that flushes one second
                    // later, so several matches in a row schedule several flushes.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        flushSensorsData()
                    }, 1000)
                }
            }

            private fun flushSensorsData() {
                SensorsDataAPI.sharedInstance().flush()
            }
        })
    }

    /**
     * 用 distinctId 调用 identify。
     */
    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(buildDistinctId())
    }

    /**
     * 注册 track 事件回调。
     *
     * 对于指定事件，通过 SPUtils 基于年内天数判断，每天仅首次触发时上传设备信息。
     */
    private fun registerTrackEventCallback() {
        SensorsDataAPI.sharedInstance()
            .setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
                // Returns true on every path, so this callback never drops an event; it only adds
                // side effects for two event names.
                override fun onTrackEvent(
                    eventName: String?,
                    eventProperties: JSONObject?
                ): Boolean {
                    //eventName不为空
                    if (eventName != null) {
                        if (eventName == StringDecoder.decode("") || eventName == StringDecoder.decode("")) {
                            // Example: if the stored day is 45 and today is 45, it returns early;
                            // if today is 46, it stores 46 and uploads. The default of 0 never
                            // equals a real day, so the first matching event always uploads.
                            val utilDateTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                            val lastUpdateAt = Prefs.spUtils().getInt(StringDecoder.decode(""), 0)
                            if (utilDateTime == lastUpdateAt) {
                                return true
                            } else {
                                // The day is stored before the upload is sent, so a failed upload
                                // still counts for that day.
                                Prefs.spUtils().put(StringDecoder.decode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                            }

                            // The upload runs asynchronously, while the SDK flush is posted 300 ms
                            // later on the main thread.
                            uploadDeviceInfo()
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                flushSensorsData()
                            }, 300)
                        }
                    }
                    return true
                }

                private fun flushSensorsData() {
                    SensorsDataAPI.sharedInstance().flush()
                }
            })
    }

    /**
     * 注册公共属性。
     */
    fun registerSuperProperties2(commonProperties: JSONObject) {
        // Public, so other code can add super properties after init; registerCommonProperties also
        // goes through this method.
        SensorsDataAPI.sharedInstance().registerSuperProperties(commonProperties)
    }

    /*** 初始化 Sensors Data，仅执行一次 */
    fun init(context: Context) {
        // Proceeds only when ConfigLoader.isFirstRun() is true, and only once per process through
        // initialized.
        if (!ConfigLoader.isFirstRun()) return
        if (initialized) return
        initialized = true
        // Debug builds send to debugServerUrl and turn on SDK logging; release builds use
        // serverUrl.
        val options = SAConfigOptions(if (AnalyticsConfig.isDebug) {
            debugServerUrl
        } else {
            serverUrl
        })
        options.enableHeatMap(true)
        options.setAutoTrackEventType(11)
            .enableLog(AnalyticsConfig.isDebug)
        // 初始化埋点 SDK
        SensorsDataAPI.startWithConfigOptions(context, options)

        // Every step below uses sharedInstance, so it must come after the SDK start. identify runs
        // first so the profile and the events that follow carry the built distinct id.
        identifyUser()
        SensorsDataAPI.sharedInstance().enableLog(AnalyticsConfig.isDebug)
        setupFirstOpenProfile()
        registerCommonProperties()
        addEventListeners()
        registerTrackEventCallback()
        trackFragmentAppView()
        // 追踪 App 安装激活事件
        SensorsDataAPI.sharedInstance()
            .trackInstallation(StringDecoder.decode(""))
    }
}
