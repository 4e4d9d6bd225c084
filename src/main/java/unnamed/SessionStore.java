/*
 * Holds one session id and the day it was set; only setSessionId writes either field, so the two
 * always change together.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The current session of the SDK's events: its id, and the day it began. */
public class SessionStore {

    private String sessionId;

    private String sessionDate;

    public String getSessionId() {
        return sessionId;
    }

    /** Starts a session today. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        // The day is a yyyy-MM-dd string in the device's default time zone with US digits, and
        // every call stamps it again, even with the same id.
        this.sessionDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The day the session began; null before one began. */
    public String getSessionDate() {
        return sessionDate;
    }
}
