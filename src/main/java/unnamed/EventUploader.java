/*
 * Packs a value and a cost in milliseconds into a JSON object under two decoded keys. It then
 * hands that object, with the event name, to the UroiStatReporter of the app context.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how long a device-id step took and what it gave, as a statistics event. */
public final class EventUploader {

    private EventUploader() {
    }

    public static void upload(String event, String value, long costMillis) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), value);
            params.put(StringDecoder.decode(""), costMillis);
        } catch (JSONException e) {
            // A failed put sends no event at all rather than a partly filled one.
            return;
        }
        UroiStatReporter.getInstance(AppCore.getAppContext()).dispatch(event, params);
    }
}
