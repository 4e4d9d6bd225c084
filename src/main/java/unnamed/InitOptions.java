/*
 * Collects the start options in plain mutable fields, each written by its setter; nothing is
 * checked, so an unset flag stays false and an unset key or supplier stays null.
 */
package unnamed;

/** How {@link SdkInitializer} starts: the app key, debug and logging switches, and where it gets ids. */
public class InitOptions {

    private boolean async;
    private String appKey;
    private boolean debug;
    private boolean logging;
    /**
     * Each supplier is called for its string when that value is needed, rather than holding one
     * fixed value; both are null until set.
     */
    private StringSupplier cacheSupplier;
    private StringSupplier deviceIdSupplier;

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public void setCacheSupplier(StringSupplier cacheSupplier) {
        this.cacheSupplier = cacheSupplier;
    }

    public void setDeviceIdSupplier(StringSupplier deviceIdSupplier) {
        this.deviceIdSupplier = deviceIdSupplier;
    }

    public boolean isAsync() {
        return async;
    }

    /**
     * Null when setAppKey was never called.
     */
    public String getAppKey() {
        return appKey;
    }

    public StringSupplier getCacheSupplier() {
        return cacheSupplier;
    }

    public StringSupplier getDeviceIdSupplier() {
        return deviceIdSupplier;
    }
}
