/*
 * Writes to the Android log through a single method, write, which every named call reaches with a
 * fixed level: 2 verbose, 3 debug, 4 info, 5 warn, 6 error. The two-argument forms pass no extras.
 * The varargs forms let extras change the level, suppress the line, attach a stack trace or append
 * words. Nothing is written while the one static switch is off, and every name shares that switch.
 */
package unnamed;

import android.util.Log;

/**
 * The ad SDK's log facade. Logging is off until the app turns it on ({@link #setEnabled});
 * each call names a tag and a message, and may add a level ({@link Integer}, {@link Log} levels),
 * a switch ({@link Boolean}: false keeps the line out), a throwable, or an extra tag.
 */
public final class AdLogger2 {

    /**
     * Used when the caller's tag is null or empty.
     */
    private static final String DEFAULT_TAG = "AdSdk";

    /**
     * Volatile, so a switch flipped on one thread applies to writes on any other; it starts false,
     * so logs stay silent until setEnabled(true).
     */
    private static volatile boolean enabled;

    private AdLogger2() {
    }

    /**
     * Takes effect for the very next write from any caller, since every method reads the same
     * static flag.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * isDebug, isDebugEnabled and isLoggable all read the same switch as isEnabled.
     */
    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isLoggable() {
        return enabled;
    }

    /**
     * Logs at debug level. With exactly two arguments Java picks this overload rather than the
     * varargs one, so the extras are null.
     */
    public static void log(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void log(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void logDebug(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void logDebug(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    /**
     * Logs at info level, like logEvent, logLoad, logShow, logBidding, logResponse, logSuccess,
     * logI and i.
     */
    public static void logInfo(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logInfo(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    public static void debug(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void debug(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    /**
     * Logs at error level, as do error, e and logE.
     */
    public static void logError(String tag, Object msg) {
        write(6, tag, msg, null);
    }

    public static void logError(String tag, Object msg, Object... extra) {
        write(6, tag, msg, extra);
    }

    public static void info(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void info(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    /**
     * Writes at info level like Log.i, but stays silent while the switch is off.
     */
    public static void i(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void i(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    public static void logEvent(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logEvent(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    /**
     * Logs at warn level, shared by w, logWarn, logWarning and warnWithLevel.
     */
    public static void warn(String tag, Object msg) {
        write(5, tag, msg, null);
    }

    public static void warn(String tag, Object msg, Object... extra) {
        write(5, tag, msg, extra);
    }

    /**
     * Takes no level argument: it logs at 3 unless an Integer extra sets another level.
     */
    public static void logWithLevel(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void logWithLevel(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void d(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void d(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void logWarn(String tag, Object msg) {
        write(5, tag, msg, null);
    }

    public static void logWarn(String tag, Object msg, Object... extra) {
        write(5, tag, msg, extra);
    }

    /**
     * Logs at verbose level, shared by logTrace, logDetail and verbose.
     */
    public static void trace(String tag, Object msg) {
        write(2, tag, msg, null);
    }

    public static void trace(String tag, Object msg, Object... extra) {
        write(2, tag, msg, extra);
    }

    public static void logMessage(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void logMessage(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    /**
     * Writes a debug-level line; nothing about images happens here, exactly as with setImageStyle.
     */
    public static void displayImage(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void displayImage(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void w(String tag, Object msg) {
        write(5, tag, msg, null);
    }

    public static void w(String tag, Object msg, Object... extra) {
        write(5, tag, msg, extra);
    }

    public static void error(String tag, Object msg) {
        write(6, tag, msg, null);
    }

    public static void error(String tag, Object msg, Object... extra) {
        write(6, tag, msg, extra);
    }

    public static void logWarning(String tag, Object msg) {
        write(5, tag, msg, null);
    }

    public static void logWarning(String tag, Object msg, Object... extra) {
        write(5, tag, msg, extra);
    }

    public static void logTrace(String tag, Object msg) {
        write(2, tag, msg, null);
    }

    public static void logTrace(String tag, Object msg, Object... extra) {
        write(2, tag, msg, extra);
    }

    public static void logI(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logI(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    public static void logSuccess(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logSuccess(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    /**
     * A Throwable among the extras adds its stack trace, much as Log.e with a throwable would.
     */
    public static void e(String tag, Object msg) {
        write(6, tag, msg, null);
    }

    public static void e(String tag, Object msg, Object... extra) {
        write(6, tag, msg, extra);
    }

    public static void logResponse(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logResponse(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    /**
     * Writes to the Android log, not to standard output, at debug level.
     */
    public static void print(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void print(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void logE(String tag, Object msg) {
        write(6, tag, msg, null);
    }

    public static void logE(String tag, Object msg, Object... extra) {
        write(6, tag, msg, extra);
    }

    /**
     * Logs at debug level unless an Integer extra sets another: logAtLevel(tag, msg, 5) logs at
     * warn.
     */
    public static void logAtLevel(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void logAtLevel(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void logLoad(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logLoad(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    public static void logDetail(String tag, Object msg) {
        write(2, tag, msg, null);
    }

    public static void logDetail(String tag, Object msg, Object... extra) {
        write(2, tag, msg, extra);
    }

    public static void verbose(String tag, Object msg) {
        write(2, tag, msg, null);
    }

    public static void verbose(String tag, Object msg, Object... extra) {
        write(2, tag, msg, extra);
    }

    public static void setImageStyle(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void setImageStyle(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void debugWithLevel(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void debugWithLevel(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void warnWithLevel(String tag, Object msg) {
        write(5, tag, msg, null);
    }

    public static void warnWithLevel(String tag, Object msg, Object... extra) {
        write(5, tag, msg, extra);
    }

    public static void logWithTag(String tag, Object msg) {
        write(3, tag, msg, null);
    }

    public static void logWithTag(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void logShow(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logShow(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    public static void logBidding(String tag, Object msg) {
        write(4, tag, msg, null);
    }

    public static void logBidding(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    /**
     * Varargs only: a two-argument call still lands here, with an empty extras array rather than
     * null.
     */
    public static void logd(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    public static void logi(String tag, Object msg, Object... extra) {
        write(4, tag, msg, extra);
    }

    public static void logAt(String tag, Object msg, Object... extra) {
        write(3, tag, msg, extra);
    }

    /**
     * Package-private, so sibling classes such as AdLogger call it directly with their own level.
     */
    static void write(int level, String tag, Object msg, Object[] extra) {
        // The switch is checked before any string work, so a disabled log costs only the call and
        // the varargs array.
        if (!enabled) {
            return;
        }
        Throwable error = null;
        // String.valueOf turns a null message into "null" rather than throwing.
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        if (extra != null) {
            for (Object x : extra) {
                // A false anywhere in the extras drops the whole line, even after other extras
                // have been read; a true is ignored.
                if (x instanceof Boolean && !((Boolean) x)) {
                    return;
                } else if (x instanceof Integer) {
                    // An Integer sets the level instead of being printed, and a later one wins:
                    // extras (6, 4) log at info. A number meant for the text must be passed as a
                    // string.
                    level = (Integer) x;
                } else if (x instanceof Throwable) {
                    // Only the last throwable is kept.
                    error = (Throwable) x;
                } else if (x != null && !(x instanceof Boolean)) {
                    // Any other extra is appended after a space, and null extras are skipped.
                    text.append(' ').append(x);
                }
            }
        }
        String t = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        // The stack trace goes on a new line after the message and the extras.
        if (error != null) {
            text.append('\n').append(Log.getStackTraceString(error));
        }
        // The level is clamped to 2..7, verbose to assert: 0 logs as verbose and 9 as assert.
        // Example: write(3, "", "hi", [6, "x", ex]) logs "hi x" plus ex's stack trace at error
        // level under the default tag.
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), t, text.toString());
    }
}
