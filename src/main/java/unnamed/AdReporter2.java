/*
 * Turns a finished load into one stat event. Both public methods funnel into send, which builds a
 * JSON array that starts with the success flag, the cached flag and the time, followed by the
 * caller's values in the order given. The array goes to AdReporter.sendStatEvent under one decoded
 * key. The two public methods differ only in which values follow those first three, so a position
 * in the array means something different for each method.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports how a loader's load ended (from a chain or from the position's manager) as one stat
 * event, its values in the order the callers give them.
 */
public final class AdReporter2 {

    private static final AdReporter2 INSTANCE = new AdReporter2();

    private AdReporter2() {
    }

    public static AdReporter2 getInstance() {
        return INSTANCE;
    }

    /** A loader of a chain finished: its source ids and names, slot, rate and description. */
    public void reportLoaderResult(boolean success, String adSourceId, String sourceId, String sourceName,
                                   String loaderName, String slotName, String rate, String description,
                                   boolean cached, long timeMillis) {
        send(success, cached, timeMillis, adSourceId, sourceId, sourceName, loaderName, slotName, rate, description);
    }

    /** The position's manager took a loaded ad: its source, bid type, status, key, slot, rate and description. */
    public void reportAdLoad(boolean success, String source, int bidType, String status, String sessionKey,
                             String slotName, String rate, String description, boolean cached, long timeMillis) {
        send(success, cached, timeMillis, source, bidType, status, sessionKey, slotName, rate, description);
    }

    private void send(boolean success, boolean cached, long timeMillis, Object... values) {
        JSONArray fields = new JSONArray();
        // This head is the same for every event; for example, reportAdLoad(true, "gdt", 1, ...,
        // false, 120) yields an array that starts true, false, 120, "gdt", 1.
        fields.put(success).put(cached).put(timeMillis);
        for (Object value : values) {
            // A null is written as JSONObject.NULL, so it still takes up its slot and the values
            // after it keep their positions.
            fields.put(value == null ? JSONObject.NULL : value);
        }
        try {
            AdReporter.sendStatEvent(StringDecoder.decode(""), new JSONObject().put(StringDecoder.decode(""), fields));
        } catch (org.json.JSONException e) {
            // A JSON failure is only logged as a warning; the event is dropped and nothing is
            // thrown to the caller.
            AdLogger2.logWarn(AdReporter.TAG, String.valueOf(e));
        }
    }
}
