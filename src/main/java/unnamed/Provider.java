/*
 * A pool contract for cached ad loaders keyed by string: implementations supply storage, selection
 * and LoadRequest-based acquisition, and the default methods build convenience lookups on top.
 * pollLoader and findCachedLoader go through getLoaderWithOptions. The position-aware polls build
 * a cache-only LoadRequest for acquireLoader or acquireLoaders. Changing those abstract methods
 * therefore changes the result of every default.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The ad loader cache of a position or of the whole SDK (AdCachePool's providers): the cache pool
 * ({@link AdCachePool#getProviderFactory}), the high-eCPM pool ({@link Descriptor}), the preload
 * pool ({@link ConfigSource}) and the ad pool ({@link LoaderFactory}).
 */
public interface Provider extends AdSource {

    void activateLoaders(String key, AdSource adSource);

    AdLoader getLoader(String key, boolean allTypes);

    AdLoader[] getLoaders(String key, @Nullable AdLoader exclude, boolean allowNull);

    AdLoader getLoaderWithKey(String key, String param1, int param2);

    AdLoader getLoaderById(String key);

    Set<LoaderEntry> getLoaderSet(String key);

    Collection<? extends SortedSet<LoaderEntry>> getAllLoaderSets();

    boolean hasLoader(String key);

    void addLoader(String cacheKey, AdLoader loader);

    void putLoader(String key, AdLoader adLoader);

    void removeLoaders(String key);

    void addLoader3(String keyValue, AdLoader loader);

    Set<LoaderEntry> getLoaderSetFiltered(String source, boolean isEmptyOnly);

    void cacheLoader(String param1, AdLoader param2);

    AdLoader getLoaderWithOptions(String key, @Nullable AdLoader excludeLoader, boolean allowOtherProvider, boolean isFilled);

    ConcurrentSkipListSet<LoaderEntry> filterValid(ConcurrentSkipListSet<LoaderEntry> input);

    // ---- AdCachePool's own members, which every pool has

    String getKeyName();

    AdLoader acquireLoader(LoadRequest request);

    AdLoader[] acquireLoaders(LoadRequest request);

    int countLoaders(String key, boolean checkAnyCache);

    /** Hands the loaders cached for key in {@code from} over to this pool. */
    default void dispatch(String key, Provider from) {
        // Passes from as the AdSource argument; the receiving pool's activateLoaders decides what
        // moves.
        activateLoaders(key, from);
    }

    /** The loader to show for key (the best one, marked used unless {@code peek}), or null. */
    default AdLoader pollLoader(String key, boolean peek) {
        // Calls getLoaderWithOptions with no excluded loader and allowOtherProvider false, and
        // passes peek as its last flag.
        return getLoaderWithOptions(key, null, false, peek);
    }

    /** The best loader for key that is not {@code exclude}, and the next one (AdLoader[2]). */
    default AdLoader[] pollLoaders(String key, String positionId, String vAdPosId, AdLoader exclude, boolean peek) {
        // Sends positionId as the exclude key and vAdPosId as extra, and turns peek into
        // includeAll; fromCache true and allowEmpty false are fixed.
        return acquireLoaders(LoadRequest.builder.setKey(key).setFromCache(true).setExcludeKey(positionId)
                .setExtra(vAdPosId).setLoader(exclude).setAllowEmpty(false).setIncludeAll(peek).build());
    }

    /** The best loader for key cached for this position (its id or virtual id), or null. */
    default AdLoader pollMatching(String key, String positionId, String vAdPosId, boolean peek) {
        // The same request as pollLoaders but without an excluded loader, sent to the
        // single-result acquireLoader.
        return acquireLoader(LoadRequest.builder.setKey(key).setFromCache(true).setExcludeKey(positionId)
                .setExtra(vAdPosId).setLoader(null).setAllowEmpty(false).setIncludeAll(peek).build());
    }

    /** Whether a loaded, unexpired loader is cached for key. */
    default boolean hasCachedLoader(String key) {
        // Goes through findCachedLoader, so the check only peeks.
        return findCachedLoader(key) != null;
    }

    /** The loader cached for key, left in the pool; null when none. */
    default AdLoader findCachedLoader(String key) {
        // Passes peek true, which hasCachedLoader relies on.
        return pollLoader(key, true);
    }
}
