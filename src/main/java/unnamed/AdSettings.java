/*
 * Keeps a use counter in the key-value store named ad_settings, so the count survives restarts,
 * and measures the app's cache folder with FileUtils each time it is asked.
 */
package unnamed;

import com.blankj.utilcode.util.FileUtils;

/**
 * The ad SDK's counters sent with its requests: how often an algorithm strategy was used (kept
 * across starts), and the size of the app's cache.
 */
public final class AdSettings {

    private static final String STORE = "ad_settings";
    private static final String KEY_OPERATION_COUNT = "operation_count";
    private static final AdSettings INSTANCE = new AdSettings();

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public long getOperationCount() {
        return KeyValueStore.getStore(STORE).decodeLong(KEY_OPERATION_COUNT, 0L);
    }

    /** Counts one use of an algorithm strategy. */
    public synchronized void markUsed() {
        // Reading and writing are two separate calls, so the method is synchronized; otherwise two
        // threads that both read 4 would both write 5. A missing key reads as 0, so the first call
        // stores 1.
        KeyValueStore.getStore(STORE).encode(KEY_OPERATION_COUNT, getOperationCount() + 1);
    }

    /** The bytes in the app's cache folder. */
    public long getCacheSize() {
        return FileUtils.getLength(SdkContext.getAppContext().getCacheDir());
    }
}
