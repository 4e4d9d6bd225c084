/*
 * Maps a server reply onto a new WebAdInfo field by field with org.json's opt getters, which do
 * not throw: a missing key gives "", false or 0. Fields are read from a nested data object when
 * one exists, otherwise from the top level. blockedIds and extra are assigned only when their
 * array or object is present.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the sync answer of the server into a {@link WebAdInfo}. */
public final class ConfigLoader2 {

    private ConfigLoader2() {
    }

    public static WebAdInfo parseWebAd(JSONObject json) {
        WebAdInfo info = new WebAdInfo();
        JSONObject data = json.optJSONObject(StringDecoder.decode(""));
        if (data == null) {
            data = json;
        }
        info.adKey = data.optString(StringDecoder.decode(""));
        info.enabled = data.optBoolean(StringDecoder.decode(""));
        info.limit = data.optInt(StringDecoder.decode(""));
        info.cached = data.optBoolean(StringDecoder.decode(""));
        info.prefValue = data.optString(StringDecoder.decode(""));
        JSONArray ids = data.optJSONArray(StringDecoder.decode(""));
        if (ids != null) {
            info.blockedIds = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                info.blockedIds.add(ids.optString(i));
            }
        }
        JSONObject extra = data.optJSONObject(StringDecoder.decode(""));
        if (extra != null) {
            info.extra = new ExtraInfo();
            info.extra.value = extra.optString(StringDecoder.decode(""));
        }
        return info;
    }
}
