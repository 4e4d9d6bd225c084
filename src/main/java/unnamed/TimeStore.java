/*
 * Persists the background timestamp and reads the session interval from a PrefsStore in the app
 * context, falling back to a default interval.
 */
package unnamed;

/**
 * When the app last went to the background, and how long it must stay there before coming back
 * starts a new session (kept across starts).
 */
public class TimeStore {

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long DEFAULT_INTERVAL_MILLIS = 30 * 60 * 1000L;

    private static final String KEY_TIMESTAMP = StringDecoder.decode("");
    private static final String KEY_INTERVAL = StringDecoder.decode("");

    private final PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));

    public long getTimestamp() {
        return prefs.getLong(KEY_TIMESTAMP);
    }

    public void setTimestamp(long timestamp) {
        prefs.putLong(KEY_TIMESTAMP, timestamp);
    }

    public long getInterval() {
        long interval = prefs.getLong(KEY_INTERVAL);
        // Any stored value of zero or less falls back to the default, so a stored 0 still gives
        // 1,800,000 ms.
        return interval > 0 ? interval : DEFAULT_INTERVAL_MILLIS;
    }
}
