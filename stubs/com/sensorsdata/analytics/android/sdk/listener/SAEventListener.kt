// Stand-in for the SensorsData analytics SDK's event listener (not served by any registry).
package com.sensorsdata.analytics.android.sdk.listener

import org.json.JSONObject

interface SAEventListener {
    fun trackEvent(jsonObject: JSONObject?)
    fun login()
    fun logout()
    fun identify()
    fun resetAnonymousId()
}
