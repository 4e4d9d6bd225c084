/*
 * Parks the current thread for a bounded time and passes the blocker through to LockSupport.
 */
package unnamed;


import java.util.concurrent.locks.LockSupport;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class SafeParker {

    public static final long MAX_PARK_NANOS = 2147483647999999999L;

    private SafeParker() {
    }

    public static void parkNanos(@CheckForNull Object blocker, long nanos) {
        // Requests longer than MAX_PARK_NANOS are cut to it; shorter or negative values pass
        // through unchanged.
        LockSupport.parkNanos(
            blocker, Math.min(nanos, 2147483647999999999L));
    }
}
