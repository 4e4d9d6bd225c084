/*
 * The time is fixed when the object is created, so each snapshot call builds a new JSON object
 * carrying that same time.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A record of when the statistics were last put aside into the cache. */
public class CacheSnapshot {

    private final long time = System.currentTimeMillis();

    public JSONObject snapshot() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), time);
        } catch (JSONException e) {
            // a long always fits
        }
        return json;
    }
}
