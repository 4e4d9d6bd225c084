/*
 * Builds one stat event by merging the session and data JSON and then adding the stage fields, and
 * sends it under EVENT_NAME.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how long a stage of the ad loading dispatch took, as one stat event of the load's session data. */
public final class TimingReporter {

    static final String EVENT_NAME = "ad_load_timing";

    private TimingReporter() {
    }

    public static void report(JSONObject session, JSONObject data, int stage, String text,
                              long sinceStart, long stageTime, long totalTime, String timeline) {
        JSONObject event = new JSONObject();
        try {
            CommonUtils.mergeJson(session, event);
            CommonUtils.mergeJson(data, event);
            // put overwrites, so these fields replace any keys of the same name that were merged
            // in from session or data.
            event.put("stage", stage);
            event.put("text", text);
            event.put("since_start", sinceStart);
            event.put("stage_time", stageTime);
            event.put("total_time", totalTime);
            event.put("timeline", timeline);
        } catch (JSONException ignored) {
        }
        // The event is sent even after a JSONException, carrying whatever was added before the
        // error.
        AdReporter.sendStatEvent(EVENT_NAME, event);
    }
}
