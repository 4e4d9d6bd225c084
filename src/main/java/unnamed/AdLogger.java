/*
 * Offers position-level log calls on top of AdLogger2.write: the static event, load and show calls
 * log at info level (4), and the instance calls log at debug level (3).
 */
package unnamed;

/** A position's log helper; it writes through {@link AdLogger2} and follows its switch. */
public class AdLogger {

    public static void logEvent(String tag, Object msg) {
        AdLogger2.write(4, tag, msg, null);
    }

    public static void logLoad(String tag, Object msg) {
        AdLogger2.write(4, tag, msg, null);
    }

    public static void logShow(String tag, Object msg) {
        AdLogger2.write(4, tag, msg, null);
    }

    public void log(String tag, Object msg) {
        AdLogger2.write(3, tag, msg, null);
    }

    public void record(String tag, Object msg) {
        AdLogger2.write(3, tag, msg, null);
    }

    public void recordMessage(Object msg) {
        // A null tag falls back to AdLogger2's default tag.
        AdLogger2.write(3, null, msg, null);
    }
}
