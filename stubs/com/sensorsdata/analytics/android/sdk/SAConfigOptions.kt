// Stand-in for the SensorsData analytics SDK's start options (not served by any registry).
package com.sensorsdata.analytics.android.sdk

class SAConfigOptions(val serverUrl: String) {
    fun enableHeatMap(enable: Boolean): SAConfigOptions = this
    fun setAutoTrackEventType(type: Int): SAConfigOptions = this
    fun enableLog(enable: Boolean): SAConfigOptions = this
}
