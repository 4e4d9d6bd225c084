// Stand-in for the maker's device-information module (com.pipi.wallpaper.base), which is not part
// of this source and no registry serves: reads the same facts from the Android framework.
package com.pipi.wallpaper.base

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import java.util.Locale
import java.util.UUID

object DeviceInformation {
    private val context: Context get() = Utils.getApp()

    /** The device's id: Android's id for this app, or one made and kept when the system gives none. */
    @JvmStatic
    fun getDeviceId(): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = context.getSharedPreferences("device_information", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    @JvmStatic
    fun deviceId(): String = getDeviceId()

    /** The device in one line: maker, model, system version and id. */
    @JvmStatic
    fun getDeviceInfo(): String = "$manufacturer|${Build.MODEL}|$osVersion|${getDeviceId()}"

    val manufacturer: String get() = Build.MANUFACTURER ?: ""
    val osVersion: String get() = Build.VERSION.RELEASE ?: ""
    val language: String get() = Locale.getDefault().language
    val screenSize: String
        get() = context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
    val ramSize: Long
        get() = ActivityManager.MemoryInfo().also {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }.totalMem
    val networkType: String
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                else -> "other"
            }
        }
}
