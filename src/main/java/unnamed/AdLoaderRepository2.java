/*
 * Implements LoaderRepository on top of the inherited AdCachePool, mostly as a thin forwarding
 * layer. Each method that takes a cache key puts a decoded prefix in front of the caller's string
 * and then calls the matching inherited method, so callers pass bare keys and must not add the
 * prefix themselves. The three loader lookups differ only in the request they build: getLoaders
 * asks for fresh cached loaders, getLoader asks for a cached loader, and fetchLoader bypasses the
 * cache. Every method body runs inside a try/finally that measures wall-clock time and prints it
 * when it exceeds a fixed threshold, whether the body returns or throws.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderRepository2 extends AdCachePool implements LoaderRepository {
    /**
     * Hands the name to AdCachePool unchanged and does not append the suffix that the no-argument
     * constructor adds to the log tag.
     */
    public AdLoaderRepository2(String name) {
        super(name);
    }

    public AdLoaderRepository2() {
        // Extends the inherited log tag with this repository's suffix.
        super.logTag = super.logTag + StringDecoder.decode("");
    }


    @Override
    public boolean isLoggingEnabled() {
        // This timing wrapper repeats in every method: the finally block runs after the return
        // value is computed, and also when an exception escapes.
        long __startTime = System.currentTimeMillis();
        try {
            return false;
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public AdLoader[] getLoaders(String positionType, @Nullable AdLoader excludeLoader, boolean excludeSelf) {
        long __startTime = System.currentTimeMillis();
        try {
            // Sets position type and source type to null explicitly and requests fresh entries,
            // neither of which getLoader does. The nullable loader and the flag go into setLoader
            // and setForce.
            AdLoader[] result = super.acquireLoaders(AdSingleRequest.AdRequestBuilder
                    .forKey(StringDecoder.decode("") + positionType)
                    .setUseCache(true)
                    .setPositionType(null)
                    .setSourceType(null)
                    .setLoader(excludeLoader)
                    .setForce(excludeSelf)
                    .setFresh(true)
                    .build());
            return result;
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }


    @Override
    public void putLoaders(String region, AdSource source) {
        long __startTime = System.currentTimeMillis();
        try {
            // Only the cache key gets the prefix; the source is asked for its loaders with the raw
            // region.
            super.cacheLoaders(StringDecoder.decode("") + region, source.getLoaders(region));
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public String describeCache(String region) {
        long __startTime = System.currentTimeMillis();
        try {
            // Built the same way as the keys used by the other methods, so it names the same cache
            // that putLoaders filled for this region.
            String cacheName = StringDecoder.decode("") + region;
            StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
            // Reads the inherited map directly rather than through a helper. If no cache exists
            // for the key, only the opening text is returned.
            ConcurrentSkipListSet<LoaderEntry> loaders = super.cacheMap.get(cacheName);
            if (loaders != null) {
                sb.append(StringDecoder.decode("")).append(cacheName).append(StringDecoder.decode(""));
                // Iterates the skip-list set in its sorted order. Its iterator is weakly
                // consistent, so concurrent changes do not throw here.
                for (LoaderEntry entry : loaders) {
                    sb.append(entry.loader.getAdType()).append(StringDecoder.decode(""));
                }
            }
            return sb.toString();
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public AdLoader getLoader(String positionType, @Nullable AdLoader excludeLoader, boolean excludeSelf) {
        long __startTime = System.currentTimeMillis();
        try {
            // Unlike getLoaders, this request leaves position type, source type and freshness at
            // the builder's defaults.
            AdLoader loader = super.acquireLoader(AdSingleRequest.AdRequestBuilder
                    .forKey(StringDecoder.decode("") + positionType)
                    .setUseCache(true)
                    .setLoader(excludeLoader)
                    .setForce(excludeSelf)
                    .build());
            return loader;
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public AdLoader createLoader(String sourceType, String positionType, int retryCount) {
        long __startTime = System.currentTimeMillis();
        try {
            // Only sourceType is prefixed; positionType and retryCount reach findLoader unchanged.
            AdLoader loader = super.findLoader(StringDecoder.decode("") + sourceType, positionType, retryCount);
            return loader;
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public void addLoader4(String sourceType, AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        try {
            // init runs before the loader enters the pool, so an exception from init leaves the
            // pool untouched.
            loader.init();
            super.addLoader(StringDecoder.decode("") + sourceType, loader);
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public void onLimitChanged(int newLimit) {
        long __startTime = System.currentTimeMillis();
        try {
            // The newLimit argument is not read; the method only logs and asks the AdPoolManager
            // singleton to fetch configuration again.
            AdLogger2.log(super.logTag, StringDecoder.decode(""));
            AdPoolManager.getInstance().fetchConfig();
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public void removeLoader2(String sourceType, AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        try {
            super.removeLoader(StringDecoder.decode("") + sourceType, loader);
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public int getLoaderCount(String sourceType, boolean excludeSelf) {
        long __startTime = System.currentTimeMillis();
        try {
            int count = super.countLoaders(StringDecoder.decode("") + sourceType, excludeSelf);
            return count;
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public void insertLoader(String key, AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        try {
            // Goes through addLoader4 so that the loader is also initialised; the inner call times
            // itself separately.
            this.addLoader4(key, loader);
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public AdLoader fetchLoader(String positionType) {
        long __startTime = System.currentTimeMillis();
        try {
            // useCache false is the only setting, which is what separates this lookup from
            // getLoader.
            AdLoader loader = super.acquireLoader(AdSingleRequest.AdRequestBuilder
                    .forKey(StringDecoder.decode("") + positionType)
                    .setUseCache(false)
                    .build());
            return loader;
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public Set<LoaderEntry> listLoaders(String cacheName, boolean includeSnapshot) {
        long __startTime = System.currentTimeMillis();
        try {
            return super.getCacheSet(StringDecoder.decode("") + cacheName, includeSnapshot);
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getAllLoaderSets() {
        long __startTime = System.currentTimeMillis();
        try {
            return super.getAllCacheSets();
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public void removeLoaders(String cacheName) {
        long __startTime = System.currentTimeMillis();
        try {
            super.clearCache(StringDecoder.decode("") + cacheName);
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public Set<LoaderEntry> getLoaderSet(String key) {
        long __startTime = System.currentTimeMillis();
        try {
            return super.getCandidates(StringDecoder.decode("") + key);
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public boolean hasLoader(String cacheName, boolean excludeSelf) {
        long __startTime = System.currentTimeMillis();
        try {
            boolean hasLoader = super.hasLoadersFor(StringDecoder.decode("") + cacheName, excludeSelf);
            return hasLoader;
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }

    @Override
    public AdLoader getDefaultLoader(String cacheName) {
        long __startTime = System.currentTimeMillis();
        try {
            // Passes the bare name, because getLoader adds the prefix itself and prefixing here
            // would apply it twice.
            return getLoader(cacheName, null, false);
        } finally {
            long __elapsed = System.currentTimeMillis() - __startTime;
            if (__elapsed > 1758610041540L) {
                System.out.println(__elapsed + "");
            }
        }
    }
}
