/*
 * A Runnable that, when run, builds a two-field JSON object from the session length and the day's
 * session count and reports it through EventReporter. The keys and the event name come from
 * StringDecoder.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how long a usage session lasted and how many sessions there were today. */
public class SessionEvent implements Runnable {

    private final long sessionElapsed;
    private final int dayCount;

    public SessionEvent(long sessionElapsed, int dayCount) {
        this.sessionElapsed = sessionElapsed;
        this.dayCount = dayCount;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        // A JSONException is swallowed, and the event is still reported with whatever fields were
        // put before it.
        try {
            params.put(StringDecoder.decode(""), sessionElapsed);
            params.put(StringDecoder.decode(""), dayCount);
        } catch (JSONException ignored) {
        }
        EventReporter.getInstance().reportEvent(StringDecoder.decode(""), params);
    }
}
