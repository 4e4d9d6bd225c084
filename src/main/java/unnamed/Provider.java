package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/** The ad loader cache of a position or of the whole SDK (AdCachePool's providers). */
public interface Provider {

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
}
