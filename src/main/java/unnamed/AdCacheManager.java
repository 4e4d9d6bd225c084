/*
 * Two static hooks: onLoadResult stamps a loader with the time it entered the cache and logs its
 * eCPM, and fillPool sets the ready flag on every loaded loader in a set.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Set;

/** Keeps the SDK's cached loaders' state: when a load came in, which pooled loaders may serve. */
public final class AdCacheManager {

    private AdCacheManager() {
    }

    /** A position's load finished with this loader: its ad enters the cache now. */
    public static void onLoadResult(Account account, AdLoader loader) {
        if (loader == null) {
            return;
        }
        // uptimeMillis does not advance during deep sleep, so ages measured against this stamp
        // leave out sleep time.
        loader.setEntryTime(SystemClock.uptimeMillis());
        AdLogger2.debug(Account.getLogTag2(account), StringDecoder.decode("") + loader.getEcpm());
    }

    /** Loaders moved into a shared pool: the loaded ones may serve from it (or may not). */
    public static void fillPool(Set<LoaderEntry> entries, boolean ready) {
        if (entries == null) {
            return;
        }
        for (LoaderEntry entry : entries) {
            // Loaders that are not yet loaded keep their ready flag unchanged.
            if (entry.loader != null && entry.loader.isLoaded()) {
                entry.loader.setReady(ready);
            }
        }
    }
}
