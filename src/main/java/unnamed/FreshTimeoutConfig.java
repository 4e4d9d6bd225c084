/*
 * A process-wide holder: setConfig replaces the single instance, and getConfig returns it, or null
 * before any set.
 */
package unnamed;

/** How long a fresh (never stale) cached loader is kept, when LoaderSettings enables it; none until one is set. */
public final class FreshTimeoutConfig {

    /**
     * volatile makes a set on one thread visible to reads on other threads.
     */
    private static volatile FreshTimeoutConfig config;

    public final int timeoutMinutes;

    public FreshTimeoutConfig(int timeoutMinutes) {
        this.timeoutMinutes = timeoutMinutes;
    }

    public static FreshTimeoutConfig getConfig() {
        return config;
    }

    public static void setConfig(FreshTimeoutConfig freshTimeoutConfig) {
        config = freshTimeoutConfig;
    }
}
