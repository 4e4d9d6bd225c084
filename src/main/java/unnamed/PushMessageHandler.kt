/*
 * Handles custom push messages whose extra field holds a JSON object. It reads an integer action
 * and a string value, logs the value and tracks an event. The value then goes to the custom
 * notification manager for action 1 or to the widget helper for action 2. The object also checks
 * an intent for either of two boolean extras and refreshes every open MainActivity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONObject

object PushMessageHandler {

    var pendingPayload: String = StringDecoder.decode("")

    fun handleCustomMessage(context: Context, customMessage: CustomMessage) {
        val extra = customMessage.extra ?: ""
        if (TextUtils.isEmpty(extra)) {
            return
        }
        Tag.printLog(StringDecoder.decode("") + customMessage)
        // JSONObject throws JSONException when extra is not valid JSON, and this method does not
        // catch it, so the exception reaches the caller.
        val jsonObject = JSONObject(extra)
        // A missing or non-numeric action becomes 0, which matches neither branch, so such a
        // message is only logged.
        val action = jsonObject.optInt(StringDecoder.decode(""), 0)
        val pushVal = jsonObject.optString(StringDecoder.decode(""))
        Tag.printTagged(StringDecoder.decode("") + pushVal)
        if (TextUtils.isEmpty(pushVal)) return
        val value = pushVal.toString()
        when (action) {
            1 -> {
                EventTracker2.track(
                    event = StringDecoder.decode(""),
                    data = EventTracker2.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PushNotificationCustomManager.onMessage(context, value)
            }
            2 -> {
                EventTracker2.track(
                    event = StringDecoder.decode(""),
                    data = EventTracker2.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                WidgetIntentHelper.showWidget(context, value)
            }
        }
    }

    fun hasPushExtra(intent: Intent): Boolean {
        return intent.getBooleanExtra(StringDecoder.decode(""), false)
                || intent.getBooleanExtra(StringDecoder.decode(""), false)
    }

    /**
     * Walks the activity list from ActivityUtils and calls refresh only on MainActivity instances.
     */
    fun refreshMainActivities() {
        ActivityUtils.getActivityList().forEach {
            if (it is MainActivity) {
                it.refresh()
            }
        }
    }

}
