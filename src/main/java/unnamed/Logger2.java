/*
 * Every call forwards to AdLogger2.write with a fixed level number, the tag, the message and the
 * extras, so the many names differ only in that number. log, d, debug, logDebug and logWithLevel
 * write at 3; i, info, logInfo and logEvent write at 4; w, warn and logWarning write at 5; error,
 * logError and logFailure write at 6. Nothing is filtered here, and both switch queries read
 * AdLogger2.isEnabled().
 */
package unnamed;

/**
 * Log facade of the SDK's cache and loader code; it writes through {@link AdLogger2} and follows
 * its switch.
 */
public final class Logger2 {

    private Logger2() {
    }

    /**
     * Reads the same switch as isEnabled; there is no separate debug switch.
     */
    public static boolean isDebugEnabled() {
        return AdLogger2.isEnabled();
    }

    public static boolean isEnabled() {
        return AdLogger2.isEnabled();
    }

    /**
     * Java binds a call without extras to this overload rather than the varargs one, so write
     * receives null extras, not an empty array.
     */
    public static void log(String tag, Object msg) {
        AdLogger2.write(3, tag, msg, null);
    }

    /**
     * Extras reach write as the array Java builds from them. A single explicit null given as the
     * extras also arrives as null.
     */
    public static void log(String tag, Object msg, Object... extra) {
        AdLogger2.write(3, tag, msg, extra);
    }

    public static void i(String tag, Object msg) {
        AdLogger2.write(4, tag, msg, null);
    }

    public static void i(String tag, Object msg, Object... extra) {
        AdLogger2.write(4, tag, msg, extra);
    }

    public static void d(String tag, Object msg) {
        AdLogger2.write(3, tag, msg, null);
    }

    public static void d(String tag, Object msg, Object... extra) {
        AdLogger2.write(3, tag, msg, extra);
    }

    public static void logDebug(String tag, Object msg) {
        AdLogger2.write(3, tag, msg, null);
    }

    public static void logDebug(String tag, Object msg, Object... extra) {
        AdLogger2.write(3, tag, msg, extra);
    }

    public static void info(String tag, Object msg) {
        AdLogger2.write(4, tag, msg, null);
    }

    public static void info(String tag, Object msg, Object... extra) {
        AdLogger2.write(4, tag, msg, extra);
    }

    public static void warn(String tag, Object msg) {
        AdLogger2.write(5, tag, msg, null);
    }

    public static void warn(String tag, Object msg, Object... extra) {
        AdLogger2.write(5, tag, msg, extra);
    }

    /**
     * Takes no level argument; it always writes at 3, exactly like log.
     */
    public static void logWithLevel(String tag, Object msg) {
        AdLogger2.write(3, tag, msg, null);
    }

    public static void logWithLevel(String tag, Object msg, Object... extra) {
        AdLogger2.write(3, tag, msg, extra);
    }

    public static void error(String tag, Object msg) {
        AdLogger2.write(6, tag, msg, null);
    }

    public static void error(String tag, Object msg, Object... extra) {
        AdLogger2.write(6, tag, msg, extra);
    }

    public static void debug(String tag, Object msg) {
        AdLogger2.write(3, tag, msg, null);
    }

    public static void debug(String tag, Object msg, Object... extra) {
        AdLogger2.write(3, tag, msg, extra);
    }

    public static void logInfo(String tag, Object msg) {
        AdLogger2.write(4, tag, msg, null);
    }

    public static void logInfo(String tag, Object msg, Object... extra) {
        AdLogger2.write(4, tag, msg, extra);
    }

    public static void w(String tag, Object msg) {
        AdLogger2.write(5, tag, msg, null);
    }

    public static void w(String tag, Object msg, Object... extra) {
        AdLogger2.write(5, tag, msg, extra);
    }

    public static void logError(String tag, Object msg) {
        AdLogger2.write(6, tag, msg, null);
    }

    public static void logError(String tag, Object msg, Object... extra) {
        AdLogger2.write(6, tag, msg, extra);
    }

    public static void logEvent(String tag, Object msg) {
        AdLogger2.write(4, tag, msg, null);
    }

    public static void logEvent(String tag, Object msg, Object... extra) {
        AdLogger2.write(4, tag, msg, extra);
    }

    public static void logWarning(String tag, Object msg) {
        AdLogger2.write(5, tag, msg, null);
    }

    public static void logWarning(String tag, Object msg, Object... extra) {
        AdLogger2.write(5, tag, msg, extra);
    }

    public static void logFailure(String tag, Object msg) {
        AdLogger2.write(6, tag, msg, null);
    }

    public static void logFailure(String tag, Object msg, Object... extra) {
        AdLogger2.write(6, tag, msg, extra);
    }
}
