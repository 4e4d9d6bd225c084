/*
 * Implements CacheCountProvider by forwarding each call to an AdCachePool method, after prefixing
 * the caller's key with a decoded string, so the pool only ever sees the prefixed key. Loaders sit
 * in cacheMap as one ConcurrentSkipListSet of LoaderEntry per prefixed key. Several lookups differ
 * only in the AdLoadRequest flags they build before calling acquireLoader or acquireLoaders. Each
 * method is wrapped in a millisecond timer that prints the elapsed time to standard output when it
 * exceeds a fixed constant.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Adds no state of its own; all storage and selection logic is inherited from AdCachePool.
 */
public final class AdLoaderCache
        extends AdCachePool implements CacheCountProvider {

    /**
     * 构造函数
     */
    public AdLoaderCache() {
        // Extends the inherited logTag with a decoded suffix; the tag-taking constructor below
        // does not do this.
        logTag = logTag + StringDecoder.decode("");
    }

    /**
     * 获取加载器数量
     *
     * @param key    键
     * @param isFill 是否填充
     * @return 加载器数量
     */
    @Override
    public int getLoaderCount(String key, boolean isFill) {
        // The t0/t1 pair measures wall-clock milliseconds around the delegated call; the result is
        // returned whether or not the elapsed time is printed.
        long t0 = System.currentTimeMillis();
        // The pool sees fullKey, not key, so anything stored here is looked up under the same
        // prefixed form.
        String fullKey = StringDecoder.decode("") + key;
        int result = countLoaders(fullKey, isFill);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 请求广告
     *
     * @param key     键
     * @param factory 工厂
     */
    @Override
    public void requestAd(String key, Provider factory) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // The factory is asked for loaders with the raw key, while they are cached under the
        // prefixed key.
        cacheLoaders(fullKey, factory.getLoaderSet(key));
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * 获取缓存信息
     *
     * @param key 键
     * @return 缓存信息
     */
    @Override
    public String describeCache(String key) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));

        // Reads cacheMap directly; a key with no set leaves only the builder's initial decoded
        // text in the result.
        ConcurrentSkipListSet<LoaderEntry> candidates = cacheMap.get(fullKey);
        if (candidates != null) {
            builder.append(StringDecoder.decode(""));
            builder.append(fullKey);
            builder.append(StringDecoder.decode(""));
            // Entries come out in the set's sorted order, and the skip-list iterator is weakly
            // consistent, so concurrent changes do not throw.
            for (LoaderEntry entry : candidates) {
                builder.append(entry.loader.describe());
                builder.append(StringDecoder.decode(""));
            }
        }

        String result = builder.toString();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 放入加载器
     *
     * @param key    键
     * @param loader 加载器
     */
    @Override
    public void putLoader(String key, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // Hands the loader to removeCachedLoader under the prefixed key rather than adding it.
        removeCachedLoader(fullKey, loader);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * 获取加载器
     *
     * @param key  键
     * @param flag 标记
     * @return 加载器
     */
    @Override
    public AdLoader getLoader(String key, boolean flag) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // Timing is bypassed, no loader is passed in and caching is off; only refresh follows the
        // caller's flag.
        AdLoadRequest request = AdLoadRequest.Builder.key(fullKey)
                .bypassTiming(true)
                .loader(null)
                .cache(false)
                .refresh(flag)
                .build();
        AdLoader result = acquireLoader(request);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 移除加载器
     *
     * @param key 键
     */
    @Override
    public void removeLoader(String key) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        clearCache(fullKey);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * 获取加载器
     *
     * @param key 键
     * @return 加载器
     */
    @Override
    public AdLoader obtainLoader(String key) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // Unlike getLoader, timing is not bypassed and refresh is left at the builder's default.
        AdLoadRequest request = AdLoadRequest.Builder.key(fullKey)
                .bypassTiming(false)
                .loader(null)
                .cache(false)
                .build();
        AdLoader loader = acquireLoader(request);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return loader;
    }

    /**
     * 创建加载器
     *
     * @param key     键
     * @param adId    广告ID
     * @param adIndex 广告索引
     * @return 加载器
     */
    @Override
    public AdLoader createLoader(String key, String adId, int adIndex) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // No loader is built here; the result comes from findLoader matching the prefixed key, ad
        // id and index.
        AdLoader loader = findLoader(fullKey, adId, adIndex);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return loader;
    }

    /**
     * 更新限制
     *
     * @param limit 限制数量
     */
    @Override
    public void onLimitChanged(int limit) {
        long t0 = System.currentTimeMillis();
        // A limit of zero or below is ignored; a positive one is logged and passed on as a string,
        // with an empty second argument.
        if (limit > 0) {
            AdLogger2.log(logTag, StringDecoder.decode("")
                    + limit + StringDecoder.decode(""));
            HighEcpmPositionManager.getInstance().updateLimit(String.valueOf(limit), "");
        }
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * 获取加载器
     *
     * @param key 键
     * @return 加载器集合
     */
    @Override
    public Set<LoaderEntry> getEntries(String key) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // Returns whatever getCandidates yields for the prefixed key.
        Set<LoaderEntry> result = getCandidates(fullKey);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 获取所有加载器
     *
     * @return 加载器集合
     */
    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getAllEntries() {
        long t0 = System.currentTimeMillis();
        // Takes no key, so no prefix is applied.
        Collection<? extends SortedSet<LoaderEntry>> result = getAllCandidates();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 替换加载器
     *
     * @param key    键
     * @param loader 加载器
     */
    @Override
    public void replaceLoader(String key, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        // The loader is prepared before it is stored; a null loader fails here with
        // NullPointerException.
        loader.prepareForCache();
        String fullKey = StringDecoder.decode("") + key;
        addLoader(fullKey, loader);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * 获取加载器
     *
     * @param key         键
     * @param parentLoader 父加载器
     * @param flag        标记
     * @return 加载器数组
     */
    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader parentLoader, boolean flag) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // The caller's parentLoader goes into the loader slot, while the request's own
        // parentLoader and placeholder are null; refresh is forced on and cache follows flag.
        AdLoadRequest request = AdLoadRequest.Builder.key(fullKey)
                .bypassTiming(true)
                .parentLoader(null)
                .placeholder(null)
                .loader(parentLoader)
                .cache(flag)
                .refresh(true)
                .build();
        AdLoader[] result = acquireLoaders(request);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 添加加载器
     *
     * @param key    键
     * @param loader 加载器
     */
    @Override
    public void addLoader2(String key, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        // Delegates to replaceLoader, which times itself too, so one slow call can print two
        // elapsed values: the inner one and this outer, slightly larger one.
        replaceLoader(key, loader);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
    }

    /**
     * 获取加载器
     *
     * @param key         键
     * @param parentLoader 父加载器
     * @param flag        标记
     * @param refresh     刷新标记
     * @return 加载器
     */
    @Override
    public AdLoader getOrCreateLoader(String key, @Nullable AdLoader parentLoader, boolean flag, boolean refresh) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // Same as getLoader except that the caller supplies the loader and the cache flag, and
        // refresh is passed separately.
        AdLoadRequest request = AdLoadRequest.Builder.key(fullKey)
                .bypassTiming(true)
                .loader(parentLoader)
                .cache(flag)
                .refresh(refresh)
                .build();
        AdLoader result = acquireLoader(request);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 获取加载器
     *
     * @param key         键
     * @param isFill      是否填充
     * @return 加载器集合
     */
    @Override
    public Set<LoaderEntry> getEntriesFiltered(String key, boolean isFill) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // The isFill flag is passed unchanged to getCacheSet along with the prefixed key.
        Set<LoaderEntry> result = getCacheSet(fullKey, isFill);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 是否有加载器
     *
     * @param key 键
     * @return 是否有加载器
     */
    @Override
    public boolean hasLoader(String key) {
        long t0 = System.currentTimeMillis();
        String fullKey = StringDecoder.decode("") + key;
        // The check runs against the prefixed key, so asking with an already-prefixed key would
        // add the prefix twice.
        boolean result = hasLoaders(fullKey);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1758610041541L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 构造函数
     */
    public AdLoaderCache(String tag) {
        // Hands the tag to AdCachePool and, unlike the no-argument constructor, leaves logTag
        // without the extra suffix.
        super(tag);
    }
}
