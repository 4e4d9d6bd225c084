/*
 * Turns throwables into strings for logging. The cause-message path gives one line taken from the
 * direct cause or from the throwable itself. The stack-trace path prints the full trace into a
 * StringWriter. A null throwable yields the supplied default, or "error(null)" in the one-argument
 * forms.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常
 * <p>Throwable Utils</p>
 */
public final class ThrowableUtils {

    private static final String TAG = "ey3";

    private ThrowableUtils() {
        //no instance
    }

    public static String getShortErrorInfo(final Throwable t) {
        return getCauseMessage(t, "error(null)");
    }

    public static String getStackTraceString(final Throwable tr, final String defValue) {
        if (tr == null) {
            return defValue;
        }
        PrintWriter pw = null;
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            // printStackTrace also writes every "Caused by" section, so the result covers the
            // whole chain; if writing fails, the caught exception's own text is returned instead.
            tr.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e) {
            android.util.Log.e(TAG, "getThrowableStackTrace", e);
            return e.toString();
        } finally {
            com.blankj.utilcode.util.CloseUtils.closeIOQuietly(pw);
        }
    }

    public static String getStackTraceString(final Throwable t) {
        return getStackTraceString(t, "error(null)");
    }

    public static String getCauseMessage(final Throwable t, final String defValue) {
        String msg;
        if (t != null) {
            // Only the direct cause is used, not the deepest one: for a wrapper around an
            // IOException, the IOException's toString, with its class name and message, is
            // returned.
            final Throwable cause = t.getCause();
            if (cause != null) {
                msg = cause.toString();
            } else {
                msg = t.toString();
            }
        } else {
            msg = defValue;
        }
        return msg;
    }

}
