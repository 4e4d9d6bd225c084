/*
 * Implements Provider on top of AdCachePool, with most methods forwarding to one pool operation
 * and timing the call. The elapsed milliseconds are measured with System.currentTimeMillis and
 * printed only when they exceed a fixed threshold. activateLoaders is the only method with its own
 * logic: it screens a source's loaders against a configured floor price and passes the qualifying
 * ones to the config factory's pool. It then fills that pool and hands the remaining and matched
 * entries to storeLoaders.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public class ProviderImpl extends AdCachePool implements Provider  {

    public ProviderImpl() {
        // The no-argument constructor appends a decoded suffix to the inherited log tag.
        this.logTag += StringDecoder.decode("");
    }

    /**
     * Screening runs only when the config switch is on and a floor price is set; otherwise the
     * loader set reaches storeLoaders unchanged with an empty matched set. Example with floor 1.5:
     * loader A priced 2.0 is pooled and removed, B priced 1.0 stays, and an invalid C is removed
     * without being pooled.
     */
    @Override
    public void activateLoaders(String key, AdSource adSource) {
        long startTime = System.currentTimeMillis();

        Set<LoaderEntry> loaderSet = adSource.getLoaderSet(key);
        if (loaderSet != null && !loaderSet.isEmpty()) {
            Set<LoaderEntry> matched = new HashSet<>();
            if (AdConfigManager.isSwitchOn()) {
                Double floorPrice = AdConfigManager.getFloorPrice();
                if (floorPrice != null) {
                    double d = floorPrice;
                    if (d > 0) {
                        Logger2.logDebug(this.logTag, StringDecoder.decode("") + d);
                    }
                    // Ends up holding the pool id of the last valid loader examined, whether or
                    // not it met the floor; that id selects the pool that is filled below.
                    String poolId = null;
                    for (LoaderEntry loaderEntry : loaderSet) {
                        AdLoader adLoader = loaderEntry.loader;
                        // Invalid loaders are counted as matched so they are removed from the
                        // source set, but they are never added to a pool.
                        if (adLoader.isInvalid()) {
                            matched.add(loaderEntry);
                        } else {
                            poolId = adLoader.getPoolId();
                            // A loader with no price never qualifies, even when the floor is zero
                            // or negative.
                            if (adLoader.hasPrice() && adLoader.getPrice() >= d) {
                                if (d > 0) {
                                    Logger2.logDebug(this.logTag, adLoader.getName()
                                            + StringDecoder.decode("") + adLoader.getPrice() + StringDecoder.decode("") + d);
                                }
                                AdCachePool.getConfigFactory().addLoader3(String.valueOf(poolId), loaderEntry.loader);
                                matched.add(loaderEntry);
                            } else {
                                if (!adLoader.hasPrice()) {
                                    Logger2.logDebug(this.logTag, StringDecoder.decode("")
                                            + adLoader.getId()
                                            + StringDecoder.decode("")
                                            + adLoader.getName()
                                            + StringDecoder.decode("")
                                    );
                                }
                            }
                        }
                    }
                    if (!matched.isEmpty()) {
                        // removeAll returns false when the set did not change; in that case each
                        // matched entry is removed individually as well.
                        boolean removed = loaderSet.removeAll(matched);
                        if (!removed) {
                            for (LoaderEntry entry : matched) {
                                loaderSet.remove(entry);
                            }
                        }
                        AdLoadScheduler.fillPool(AdCachePool.getConfigFactory().getLoaderSet(String.valueOf(poolId)),
                                true);
                    }

                    Logger2.log(this.logTag,
                            StringDecoder.decode("") + loaderSet.size()
                                    + StringDecoder.decode(""),
                            2);
                } else {
                    Logger2.logDebug(this.logTag, StringDecoder.decode(""));
                }
            } else {
                Logger2.logDebug(this.logTag, StringDecoder.decode(""));
            }

            // Receives the set after the matched entries have been removed, together with the
            // matched entries themselves.
            storeLoaders(key, loaderSet, matched);
        } else {
            Logger2.logInfo(this.logTag, StringDecoder.decode("") + key + StringDecoder.decode(""), 2);
        }
        long costTime = System.currentTimeMillis() - startTime;
        // Elapsed milliseconds are compared with a fixed threshold, and the duration is printed
        // only above it; the same check closes every timed method below.
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public AdLoader getLoader(String key, boolean allTypes1) {
        long startTime = System.currentTimeMillis();
        // Requests one cached loader with no loader to exclude and empty results disallowed;
        // allTypes1 is passed through as the include-all option.
        AdLoader adLoader = acquireLoader(LoadRequest.builder.setKey(key)
                .setFromCache(true)
                .setLoader(null)
                .setAllowEmpty(false)
                .setIncludeAll(allTypes1)
                .build());
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return adLoader;
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader exclude, boolean allowNull) {
        long startTime = System.currentTimeMillis();
        // Builds a cache request with include-all set, clears the exclude key and extra fields,
        // and passes the given loader through setLoader.
        AdLoader[] adLoaders = acquireLoaders(LoadRequest.builder.setKey(key)
                .setFromCache(true)
                .setExcludeKey(null)
                .setExtra(null)
                .setLoader(exclude)
                .setAllowEmpty(allowNull)
                .setIncludeAll(true)
                .build());
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return adLoaders;
    }

    @Override
    public AdLoader getLoaderWithKey(String key, String param1, int param2) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = findLoader(key, param1, param2);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return adLoader;
    }

    @Override
    public AdLoader getLoaderById(String key) {
        long startTime = System.currentTimeMillis();
        // Delegates to getLoaderWithOptions with no excluded loader and both flags false, so this
        // call's time is also measured inside that method.
        AdLoader adLoader = getLoaderWithOptions(key, null, false, false);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return adLoader;
    }

    @Override
    public Set<LoaderEntry> getLoaderSet(String key) {
        long startTime = System.currentTimeMillis();
        Set<LoaderEntry> loaderEntries = getCandidates(key);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return loaderEntries;
    }

    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getAllLoaderSets() {
        long startTime = System.currentTimeMillis();
        Collection<? extends SortedSet<LoaderEntry>> loaderSets = getAllCacheSets();
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return loaderSets;
    }

    @Override
    public boolean hasLoader(String key) {
        long startTime = System.currentTimeMillis();
        boolean hasLoader = hasLoaders(key);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return hasLoader;
    }

    @Override
    public void putLoader(String key, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        addLoader(key, adLoader);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public void removeLoaders(String key) {
        long startTime = System.currentTimeMillis();
        clearCache(key);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public void addLoader3(String keyValue, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Goes through this class's putLoader, so the inner call is timed separately before this
        // method's own check.
        putLoader(keyValue, loader);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public Set<LoaderEntry> getLoaderSetFiltered(String source, boolean isEmptyOnly) {
        long startTime = System.currentTimeMillis();
        Set<LoaderEntry> cacheSet = getCacheSet(source, isEmptyOnly);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return cacheSet;
    }


    @Override
    public void cacheLoader(String param1, AdLoader param2) {
        long startTime = System.currentTimeMillis();
        // Despite its name, this method removes the loader from the pool under param1.
        removeLoader(param1, param2);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public AdLoader getLoaderWithOptions(String key, @Nullable AdLoader excludeLoader, boolean allowOtherProvider, boolean isFilled) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = acquireLoader(LoadRequest.builder.setKey(key)
                .setFromCache(true)
                .setLoader(excludeLoader)
                .setAllowEmpty(allowOtherProvider)
                .setIncludeAll(isFilled)
                .build());
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return adLoader;
    }

    @Override
    public ConcurrentSkipListSet<LoaderEntry> filterValid(ConcurrentSkipListSet<LoaderEntry> input) {
        long startTime = System.currentTimeMillis();
        // Calls the pool's implementation explicitly; an unqualified call would recurse into this
        // override.
        ConcurrentSkipListSet<LoaderEntry> concurrentSkipListSets = super.filterValid(input);
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041533L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
        return concurrentSkipListSets;
    }

    public ProviderImpl(String key, boolean isFromSystemAdsense) {
        super(key);
        // Stores the flag in the inherited bypassTiming field after the pool is set up for key.
        this.bypassTiming = isFromSystemAdsense;
    }

    public ProviderImpl(String key) {
        super(key);
    }
}
