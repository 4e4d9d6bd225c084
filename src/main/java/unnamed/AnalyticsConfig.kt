/*
 * Holds the Application and the AnalyticsInitConfig that init sets, and answers every accessor
 * from them; many accessors are aliases for the same value. Before init, an empty builder's
 * defaults apply and the application falls back to Utils.getApp. All the debug-style flags come
 * from the app's debuggable flag. The installation uuid lives in Prefs, and the promotion id in
 * the manifest's meta-data.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * The app-wide settings that the trackers, the push and the network read: the application, its
 * debug flag, the server environment (0 test, 1 production, 2 backup; see ApiEndpoints), app id,
 * channel and user. Filled once by [init] from the application's start.
 */
object AnalyticsConfig {
    private var application: Application? = null
    /**
     * Builder defaults are mode 1 and empty strings, so getEnvironment reports 1 and appId is
     * empty until init runs.
     */
    private var config = AnalyticsInitConfig.Builder().build()
    private const val UUID_KEY = "analytics_uuid"
    private const val PROMOTION_KEY = "PROMOTION_PACKAGE_ID"
    private var focusedActivity: String? = null

    /**
     * Returns the object itself, for Java callers that expect an instance accessor.
     */
    @JvmStatic
    val instance: AnalyticsConfig
        get() = this

    @JvmStatic
    fun init(app: Application, initConfig: AnalyticsInitConfig) {
        application = app
        config = initConfig
    }

    @JvmStatic
    fun getApp(): Application = application ?: Utils.getApp()

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the getContext
     * function below; isDebugValue and channelValue have the same reason.
     */
    @get:JvmName("contextValue")
    val context: Context
        get() = getApp()

    @JvmStatic
    fun getContext(): Context = getApp()

    val appContext: Context
        get() = getApp()

    @get:JvmName("isDebugValue")
    val isDebug: Boolean
        get() = isDebug()

    @JvmStatic
    fun isDebug(): Boolean = (getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun isDebugMode(): Boolean = isDebug()

    @JvmStatic
    fun isDebugEnabled(): Boolean = isDebug()

    val logEnabled: Boolean
        get() = isDebug()

    @JvmStatic
    fun isTrackingEnabled(): Boolean = isDebug()

    @JvmStatic
    fun getEnvironment(): Int = config.mode

    /**
     * Only mode 0 counts as test; the default mode 1 does not.
     */
    @JvmStatic
    fun isTestEnvironment(): Boolean = config.mode == 0

    val appId: String
        get() = config.appId

    @JvmStatic
    fun appId(): String = config.appId

    /**
     * appKey is the same value as appId.
     */
    val appKey: String
        get() = config.appId

    val pushSecret: String
        get() = config.secret

    @get:JvmName("channelValue")
    val channel: String
        get() = config.channel

    @JvmStatic
    fun channel(): String = config.channel

    @JvmStatic
    fun getChannel(): String = config.channel

    val channelName: String
        get() = config.channel

    @JvmStatic
    fun getPreviewChannel(): String = config.channel

    /** The channel the app was started with: the value the channel-specific tabs are chosen by. */
    @JvmStatic
    fun currentValue(): String = config.channel

    @JvmStatic
    fun getConfigValue(): String = config.channel

    val appVersion: String
        get() = config.version

    /** The device key the request headers carry. */
    val deviceKey: String
        get() = com.pipi.wallpaper.base.DeviceInformation.getDeviceId()

    /** The id the analytics events carry: the installation's [getUuid]. */
    val userId: String
        get() = getUuid()

    /** One id per installation, made on first use and kept. */
    @JvmStatic
    fun getUuid(): String {
        val store = Prefs.spUtils()
        val saved = store.getString(UUID_KEY, "")
        // Once a uuid is saved it is returned on every call; an empty saved value counts as none
        // and is replaced.
        if (saved.isNotEmpty()) return saved
        // also stores the new id before it is returned, so the next call reads the same id back.
        return UUID.randomUUID().toString().also { store.put(UUID_KEY, it) }
    }

    /** The promotion package the build was made for, from the manifest's meta-data; null if none. */
    @JvmStatic
    fun getPromotionPackageId(): String? = try {
        getApp().packageManager.getApplicationInfo(getApp().packageName, PackageManager.GET_META_DATA)
            .metaData?.get(PROMOTION_KEY)?.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmStatic
    fun onWindowFocused(activity: Activity) {
        // Only the class name of the latest focused activity is kept, and it is logged.
        focusedActivity = activity.javaClass.name
        AppLogger.log("AnalyticsConfig", "focused $focusedActivity")
    }

    @JvmStatic
    fun reportFocus(activity: Activity) = onWindowFocused(activity)
}
