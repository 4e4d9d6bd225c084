/*
 * Logs a trace message and, when asked, also shows it as a short toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** The ad SDK's debug traces: logged, and shown on screen when asked. */
public final class AdTrackUtils {

    private AdTrackUtils() {
    }

    public static void track(Context context, String message) {
        track(context, message, false);
    }

    public static void track(Context context, String message, boolean showToast) {
        AdLogger2.log(null, message);
        if (showToast && context != null) {
            // Toasts have to be shown on the main thread, so this one is posted there; a null
            // context skips the toast.
            MainThreadExecutor.runOnMainThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
