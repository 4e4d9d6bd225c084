/*
 * Contract for logging named events with JSON parameters, and for flushing or clearing pending
 * ones.
 */
package unnamed;

import org.json.JSONObject;

public interface EventLogger {
    void flush();

    void clearPending();

    void logEvent(String event, JSONObject params);
}
