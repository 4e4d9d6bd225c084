/*
 * Posts the points exchange request with the app's package name as its only field.
 */
package unnamed

import android.content.Context
import org.json.JSONObject

/** Sends the user's request to exchange the points shown in the points dialog (MoveIntegralDialog). */
object IntegralExchangeManager {
    const val EXCHANGE_PATH = "api/mission/exchangeIntegral"

    fun exchange(context: Context) {
        // The empty onSuccess and onFailure overrides end both HttpCallbacks chains at once, so no
        // later name in either chain is called.
        ReportSender().post(EXCHANGE_PATH, JSONObject().put("packageName", context.packageName), object : HttpCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {}
            override fun onFailure(data: JSONObject?) {}
        })
    }
}
