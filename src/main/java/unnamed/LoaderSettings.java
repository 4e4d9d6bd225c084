/*
 * A process-wide singleton created when the class loads. Its switch starts false and is volatile,
 * so a change made on one thread is seen by readers on other threads.
 */
package unnamed;

/** Settings of the loader cache; fresh-timeout: a fresh cached loader expires after FreshTimeoutConfig's minutes. */
public final class LoaderSettings {

    private static final LoaderSettings INSTANCE = new LoaderSettings();

    private volatile boolean freshTimeoutEnabled;

    private LoaderSettings() {
    }

    public static LoaderSettings getInstance() {
        return INSTANCE;
    }

    public boolean isFreshTimeoutEnabled() {
        return freshTimeoutEnabled;
    }

    public void setFreshTimeoutEnabled(boolean enabled) {
        this.freshTimeoutEnabled = enabled;
    }
}
