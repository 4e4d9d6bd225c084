/*
 * Subclasses give the network name and override init or initSdk to start the SDK. initWithCallback
 * fetches the shared ad manager config, runs preInit, then initSdk. The base initSdk runs init and
 * marks the adapter initialized before reporting success. A network whose start finishes later can
 * override initSdk and call markInitialized and the callback itself. The flags are volatile, so a
 * start finished on another thread is seen by readers.
 */
package unnamed;

/**
 * One ad network's adapter: it starts the network's SDK once and says whether that is done.
 * The adapters are created by class ({@code newInstance}) and registered under {@link #getName}.
 */
public abstract class AdConfig {

    /** Told once whether the network started, with the reason when it did not. */
    public interface AdInitCallback {
        void onResult(boolean success, String message);
    }

    protected volatile boolean initialized;

    /**
     * Only read here, through isPending; nothing in this class sets it.
     */
    protected volatile boolean pending;

    /** The network's name, the key its positions' configs name it by. */
    public abstract String getName();

    /**
     * getPlatformName, getSourceName and getSource all end in getName unless a subclass overrides
     * one of them.
     */
    public String getPlatformName() {
        return getName();
    }

    public String getSourceName() {
        return getName();
    }

    public String getSource() {
        return getSourceName();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPending() {
        return pending;
    }

    protected volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Starts the network's SDK (once) with the ad config. */
    public void init(android.content.Context context, String appVersion) {
        // Passes a null callback, which initSdk allows.
        initWithCallback(context, appVersion, null);
    }

    /** Starts the network's SDK with the ad config, and tells the callback how that went. */
    public void initWithCallback(android.content.Context context, String appVersion, AdInitCallback callback) {
        AdConfig3 config = AppCore.getAdManager();
        // preInit always runs before initSdk, and both get the same config object.
        preInit(context, config);
        initSdk(context, config, callback);
    }

    /** Runs before the SDK starts. */
    public void preInit(android.content.Context context, AdConfig3 config) {
    }

    /** Starts the SDK; a network whose start reports nothing overrides this. */
    public void init(android.content.Context context, AdConfig3 config) {
    }

    /** Starts the SDK and reports the result; by default {@link #init(android.content.Context, AdConfig3)}, then success. */
    public void initSdk(android.content.Context context, AdConfig3 config, AdInitCallback callback) {
        init(context, config);
        // Set once init returns, even if init did nothing, so unless init throws, the base start
        // always counts as a success.
        initialized = true;
        if (callback != null) {
            callback.onResult(true, null);
        }
    }

    /** Whether the network's runtime permissions are still to be asked for (on the first activity). */
    protected boolean needRequestPermission = true;

    /** Notes that the network's SDK has started. */
    protected void markInitialized() {
        initialized = true;
    }

    /** Asks, on an activity, for the runtime permissions the network's SDK uses. */
    public void checkPermissions(android.app.Activity activity) {
    }
}
