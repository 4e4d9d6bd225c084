// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), which no
// registry serves: it accepts every call and sends nothing.
package com.sensorsdata.analytics.android.sdk

import android.content.Context
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject

/**
 * Each method here ignores its arguments, while the SensorsData SDK records these events and
 * uploads them.
 */
class SensorsDataAPI private constructor() {
    fun enableLog(enable: Boolean) {}
    fun identify(distinctId: String) {}
    fun registerSuperProperties(properties: JSONObject) {}
    fun profileSetOnce(properties: JSONObject) {}
    fun trackFragmentAppViewScreen() {}
    fun trackInstallation(eventName: String) {}
    fun track(eventName: String, properties: JSONObject) {}
    fun flush() {}
    fun addEventListener(listener: SAEventListener) {}
    fun setTrackEventCallBack(callBack: SensorsDataTrackEventCallBack) {}

    companion object {
        private val instance = SensorsDataAPI()

        @JvmStatic fun sharedInstance(): SensorsDataAPI = instance
        @JvmStatic fun startWithConfigOptions(context: Context, options: SAConfigOptions) {}
    }
}
