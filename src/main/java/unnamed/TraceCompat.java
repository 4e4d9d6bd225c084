/*
 * Static wrappers over android.os.Trace that become no-ops below API 18, where that class is
 * unavailable; callers must pair each beginSection with an endSection on the same thread.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import android.os.Trace;

import androidx.annotation.RequiresApi;

public final class TraceCompat {
    private TraceCompat() {
    }

    public static void beginSection(String str) {
        if (Util.SDK_INT >= 18) {
            beginSectionV18(str);
        }
    }

    public static void endSection() {
        if (Util.SDK_INT >= 18) {
            endSectionV18();
        }
    }

    /**
     * Kept in separate methods annotated for API 18 so the Trace calls are reached only after the
     * SDK check.
     */
    @RequiresApi(18)
    private static void beginSectionV18(String str) {
        Trace.beginSection(str);
    }

    @RequiresApi(18)
    private static void endSectionV18() {
        Trace.endSection();
    }
}
