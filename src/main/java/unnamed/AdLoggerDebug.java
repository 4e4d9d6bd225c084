/*
 * Sends debug log lines only when AppCore's debug switch is on, and keeps one process-wide map of
 * string tags that applyConfig copies into a config request's JSON body. getParamMap hands out the
 * live map, so tags a caller puts there go out with the next request. Because the map is a
 * ConcurrentHashMap, it can be filled from one thread while applyConfig walks it on another
 * without a ConcurrentModificationException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's debug helper: debug log lines, and the tags a debug build sends with its ad config
 * requests (Account.AdManagerFacade hands them on).
 */
public final class AdLoggerDebug {

    private static final AdLoggerDebug INSTANCE = new AdLoggerDebug();

    /**
     * Live map returned by getParamMap; a tag put twice keeps only its last value, and that value
     * is the one applyConfig writes.
     */
    private final Map<String, String> params = new ConcurrentHashMap<>();

    public static AdLoggerDebug getInstance() {
        return INSTANCE;
    }

    public static void debug(String tag, String message) {
        if (AppCore.isDebugEnabled()) {
            AdLogger2.debug(tag, message);
        }
    }

    public boolean isEnabled() {
        return AppCore.isDebugEnabled();
    }

    public Map<String, String> getParamMap() {
        return params;
    }

    /** Puts the debug tags into a config request's body. */
    public void applyConfig(JSONObject body) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            try {
                // JSONObject.put replaces any key of the same name already in the body, so a tag
                // overrides a body field it shares a name with; an entry that fails is skipped and
                // the loop goes on with the rest.
                body.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
            }
        }
    }
}
