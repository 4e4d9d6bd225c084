package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** A cache pool under the member names AdLoaderCache serves it by (the loaders of a key, and how many there are). */
public interface CacheCountProvider {

    int getLoaderCount(String key, boolean isFill);

    void requestAd(String key, Provider factory);

    String describeCache(String key);

    void putLoader(String key, AdLoader loader);

    AdLoader getLoader(String key, boolean flag);

    void removeLoader(String key);

    AdLoader obtainLoader(String key);

    AdLoader createLoader(String key, String adId, int adIndex);

    void onLimitChanged(int limit);

    Set<LoaderEntry> getEntries(String key);

    Collection<? extends SortedSet<LoaderEntry>> getAllEntries();

    void replaceLoader(String key, AdLoader loader);

    AdLoader[] getLoaders(String key, @Nullable AdLoader parentLoader, boolean flag);

    void addLoader2(String key, AdLoader loader);

    AdLoader getOrCreateLoader(String key, @Nullable AdLoader parentLoader, boolean flag, boolean refresh);

    Set<LoaderEntry> getEntriesFiltered(String key, boolean isFill);

    boolean hasLoader(String key);
}
