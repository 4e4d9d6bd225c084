/*
 * An eagerly created singleton that forwards an event name and its properties straight to the
 * shared SensorsDataAPI instance, with no queueing or changes on the way.
 */
package unnamed;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/** Hands the SDK's ad statistics events on to the analytics SDK. */
public final class EventSender2 {

    private static final EventSender2 INSTANCE = new EventSender2();

    private EventSender2() {
    }

    public static EventSender2 getInstance() {
        return INSTANCE;
    }

    public void send(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
