// Stand-in for the SensorsData analytics SDK's track callback (not served by any registry).
package com.sensorsdata.analytics.android.sdk

import org.json.JSONObject

interface SensorsDataTrackEventCallBack {
    fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean
}
