/*
 * Looks a loader up by name among the loaders that AdCachePool's provider factory returns for a
 * cache key. pendingKey is only held here for the chains to read.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Debug help for the cache pools: a cache key a debug build sets to make every chain read that
 * pool ({@link #pendingKey}), and whether a pool already holds a network's loader.
 */
public final class AdCacheChecker {

    /** In a debug build, the cache key the chains use instead of their position's. */
    public static volatile String pendingKey;

    private AdCacheChecker() {
    }

    /** Whether the cache pool holds, for cacheKey, a loader under loaderName. */
    public static boolean hasCachedLoader(String loaderName, String cacheKey) {
        // A null result from the factory counts as no cached loader.
        AdLoader[] loaders = AdCachePool.getProviderFactory().getLoaders(cacheKey, null, false);
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                // A null loaderName never matches.
                if (loader != null && loaderName != null && loaderName.equals(loader.getLoaderName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
