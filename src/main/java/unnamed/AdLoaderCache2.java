/*
 * Finds ad loaders that match a position, source and loader type across four cache pools and
 * starts the ones that are usable. loadAd first checks the position against the show config, then
 * takes the static `loading` flag so that only one collection runs at a time. collectLoaders
 * gathers matches into one ArrayMap keyed per loader, and startAll filters them through
 * isLoaderUsable before startLoader builds a fresh Account for each. Separately, refreshAfterEvent
 * records an event in AdCache and, via checkVersion and `lastVersion`, re-runs initialize when the
 * stored time has left the current period.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在各缓存池中检索匹配当前版位的广告加载器并触发其加载。
 */
public class AdLoaderCache2 {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    public static final String TAG = StringDecoder.decode("");

    /**
     * 全局加载锁，防止重复触发并发加载。
     */
    private static final AtomicBoolean loading = new AtomicBoolean();
    public static String cacheKey = "";
    public static String pendingKey = "";
    /**
     * 初始化时记录的时间值，用于判断是否需要重新初始化。
     */
    private static volatile long lastVersion = 0;

    /**
     * 在指定的缓存容器中查找匹配广告源的加载器并加入候选集合（以加载器的键去重）。
     */
    private static void collectLoaders(Collection<? extends SortedSet<LoaderEntry>> list,
                                       String positionId,
                                       String sourceId,
                                       String loaderType,
                                       ArrayMap<String, AdLoader> targetMap,
                                       String poolName) {
        // A null or empty pool only logs and leaves targetMap unchanged, so the later pools are
        // still searched.
        if (list == null || list.isEmpty()) {
            Logger2.warn(TAG, StringDecoder.decode("") + poolName
                    + StringDecoder.decode(""));
            return;
        }
        boolean hasMatch = false;
        for (SortedSet<LoaderEntry> set : list) {
            if (set == null) {
                continue;
            }
            for (LoaderEntry entry : set) {
                if (entry == null) {
                    continue;
                }
                AdLoader loader = entry.loader;
                if (loader == null) {
                    continue;
                }
                String loaderType2 = loader.getLoaderType();
                String sourceId2 = loader.getSourceId();
                // A loader matches only when position, loader type and source all equal the
                // arguments; positionId and sourceId are non-empty here because loadAd checked
                // them before calling.
                if (positionId.equals(loader.getPositionId())
                        && loaderType.equals(loaderType2)
                        && sourceId.equals(sourceId2)) {
                    // The key falls back to the ad id when the unique key is empty; a later match
                    // with the same key replaces the earlier entry, including one from an earlier
                    // pool.
                    String key = TextUtils.isEmpty(loader.getUniqueKey()) ? loader.getAdId()
                            : loader.getUniqueKey();
                    Logger2.debug(TAG, StringDecoder.decode("") + poolName
                            + StringDecoder.decode("") + key
                            + StringDecoder.decode("") + loader.getLoaderType()
                            + StringDecoder.decode("") + sourceId2);
                    // Every match is marked selected with status 8 here, before isLoaderUsable
                    // runs, so loaders later rejected by startAll keep these marks.
                    loader.setSelected(true);
                    loader.setStatus(8);
                    targetMap.put(key, loader);
                    hasMatch = true;
                }
            }
        }
        if (!hasMatch) {
            Logger2.info(TAG, StringDecoder.decode("") + poolName
                    + StringDecoder.decode("") + sourceId
                    + StringDecoder.decode(""));
        }
    }

    /**
     * 在后台记录当前时间、清空缓存并通知缓存管理器重新加载。
     */
    public static void initialize() {
        // Runs off the caller's thread: the timestamp is stored first, then the cache is cleared,
        // and only then is AdCache asked to reload.
        AsyncExecutor2.runAsync(() -> {
            lastVersion = TimeUtils2.now();
            clearCache();
            AdCache.getInstance().reload();
        });
    }

    /**
     * 基于版位检索各缓存池中的加载器，并启动其中可用的加载器。
     */
    public static void loadAd(Context context, String positionId, String sourceId, String loaderType, int prefetchDepth,
                              boolean allowPartialLoad) {
        // The config gate runs before the sourceId check; the skip is logged only when a source
        // was given, and an empty source returns silently.
        if (!isPositionEnabled(positionId, prefetchDepth, allowPartialLoad)) {
            if (!TextUtils.isEmpty(sourceId)) {
                Logger2.info(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("") + prefetchDepth + StringDecoder.decode("") + (allowPartialLoad ? StringDecoder.decode("")
                        : StringDecoder.decode("")) + StringDecoder.decode(""));
            }
            return;
        }
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        Logger2.info(TAG, StringDecoder.decode("") + loaderType
                + StringDecoder.decode("") + sourceId);
        // Only the caller that flips the flag from false to true proceeds; concurrent callers log
        // and return without loading.
        if (!loading.compareAndSet(false, true)) {
            Logger2.info(TAG, StringDecoder.decode(""));
            return;
        }
        ArrayMap<String, AdLoader> adLoaders = new ArrayMap<>();
        Logger2.info(TAG, StringDecoder.decode(""));
        // Pools are searched in a fixed order: provider, descriptor, config, loader. Where keys
        // collide, the last pool searched wins.
        collectLoaders(AdCachePool.getProviderFactory().getAllLoaderSets(), positionId, sourceId, loaderType, adLoaders, StringDecoder.decode(""));
        Logger2.info(TAG, StringDecoder.decode(""));
        collectLoaders(AdCachePool.getDescriptorFactory().getAllLoaderSets(), positionId, sourceId, loaderType, adLoaders, StringDecoder.decode(""));
        Logger2.info(TAG, StringDecoder.decode(""));
        collectLoaders(AdCachePool.getConfigFactory().getAllLoaderSets(), positionId, sourceId, loaderType, adLoaders, StringDecoder.decode(""));
        Logger2.info(TAG, StringDecoder.decode(""));
        collectLoaders(AdCachePool.getLoaderFactory().getAllLoaderSets(), positionId, sourceId, loaderType, adLoaders, StringDecoder.decode(""));
        startAll(context, adLoaders);
        // startAll runs synchronously, so the flag stays held until every usable loader has been
        // started.
        loading.set(false);
        Logger2.info(TAG, StringDecoder.decode(""));
    }

    /**
     * 判断加载器是否可用：状态检查通过，且各缓存池中都没有对应的缓存。
     */
    private static boolean isLoaderUsable(AdLoader loader) {
        // A loader without an Account is unusable; afterwards the restricted, in-use and paused
        // flags are checked in that order, each with its own warning.
        if (loader == null || loader.getAccount() == null) {
            return false;
        }
        Account bridge = loader.getAccount();
        if (bridge.isRestricted()) {
            Logger2.warn(TAG, StringDecoder.decode("") + loader.getAdId()
                    + StringDecoder.decode("") + loader.getLoaderType() + StringDecoder.decode(""));
            return false;
        }
        if (bridge.isInUse()) {
            Logger2.warn(TAG, StringDecoder.decode("") + loader.getAdId()
                    + StringDecoder.decode("") + loader.getLoaderType() + StringDecoder.decode(""));
            return false;
        }
        if (bridge.isPaused()) {
            Logger2.warn(TAG, StringDecoder.decode("") + loader.getAdId()
                    + StringDecoder.decode("") + loader.getLoaderType() + StringDecoder.decode(""));
            return false;
        }
        // Each pool is queried with a key taken from the Account, and the second argument is
        // always true; any non-null result means a cached entry exists and the loader is rejected.
        if (AdCachePool.getProviderFactory().pollLoader(bridge.getRequestKey(), true) != null) {
            Logger2.warn(TAG, StringDecoder.decode("") + loader.getAdId()
                    + StringDecoder.decode("") + loader.getLoaderType() + StringDecoder.decode(""));
            return false;
        }
        // 选项要求跳过时不查第二个缓存池
        if (Account.getLoadCallback(bridge) == null || !Account.getLoadCallback(bridge).isCallbackDone()) {
            if (AdCachePool.getDescriptorFactory().pollLoader(bridge.getStateLabel(),
                    true) != null) {
                Logger2.warn(TAG, StringDecoder.decode("") + loader.getAdId()
                        + StringDecoder.decode("") + loader.getLoaderType() + StringDecoder.decode(""));
                return false;
            }
        }
        // The config pool is matched on three Account fields at once rather than on a single key.
        if (AdCachePool.getConfigFactory().pollMatching(
                bridge.getStatusText(),
                bridge.getPositionTag(),
                bridge.getSlotName(),
                true) != null) {
            Logger2.warn(TAG, StringDecoder.decode("") + loader.getAdId()
                    + StringDecoder.decode("") + loader.getLoaderType() + StringDecoder.decode(""));
            return false;
        }
        // This is the last of the pool checks, so only a loader that none of the pools returned
        // reaches true.
        if (AdCachePool.getLoaderFactory().pollLoader(bridge.getStateAsString(), true) != null) {
            Logger2.warn(TAG, StringDecoder.decode("") + loader.getAdId()
                    + StringDecoder.decode("") + loader.getLoaderType() + StringDecoder.decode(""));
            return false;
        }
        return true;
    }

    /**
     * 用指定上下文创建并启动加载器。
     */
    private static void startLoader(Context context,
                                    AdLoader loader) {
        if (context == null || loader == null) {
            return;
        }
        Logger2.warn(TAG,
                StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
        // A new AdContext and Account are built from the ad id alone; the loader's own Account,
        // inspected in isLoaderUsable, is not the one that loads.
        AdContext request = new AdContext(loader.getAdId());
        Account vmAccount = new Account(context, request);
        vmAccount.load();
    }

    /**
     * 更新缓存记录，并检查是否需要重新初始化。
     */
    public static void refreshAfterEvent(String positionId,
                                         String sourceId,
                                         String loaderType) {
        // The cache is updated before the period check, so this record is wiped if checkVersion
        // triggers initialize.
        AdCache.getInstance().update(positionId, sourceId, loaderType);
        checkVersion();
    }

    /** An idle loader of a (position, source) the cache has a record of is loaded again before it shows. */
    public static boolean shouldReload(String sourceKey, String sessionKey, boolean idle) {
        // The session key is passed as the position id and the source key as the source id; a
        // non-idle call returns false without touching the cache.
        return idle && hasCachedLoader(sessionKey, sourceKey);
    }

    /**
     * 判断缓存中是否有对应版位与广告源的记录。
     */
    public static boolean hasCachedLoader(String positionId,
                                          String sourceId) {
        boolean has = AdCache.getInstance().contains(positionId, sourceId);
        return has;
    }

    /**
     * 判断配置是否对该版位启用了指定层级；要求部分加载时还需版位允许。
     */
    public static boolean isPositionEnabled(String positionId,
                                            int prefetchDepth,
                                            boolean allowPartialLoad) {
        // The first item whose id matches and whose levels contain the depth decides. Example:
        // with the item {id "p1", levels [1,2], partial false}, ("p1",2,false) gives true,
        // ("p1",2,true) gives false and ("p1",3,false) gives false.
        if (TextUtils.isEmpty(positionId) || prefetchDepth <= 0) {
            return false;
        }
        AdConfig2 config = PositionCacheManager.loadShowConfig();
        if (config == null) {
            return false;
        }
        AdConfig2.ConfigDetail strategy = config.detail;
        List<AdConfig2.PositionItem> positions = (strategy != null) ? strategy.positions : null;
        if (positions == null || positions.size() <= 0) {
            return false;
        }
        for (AdConfig2.PositionItem item : positions) {
            if (positionId.equals(item.positionId)) {
                List<Integer> levels = item.levels;
                if (levels != null && levels.contains(prefetchDepth)) {
                    if (!allowPartialLoad) {
                        return true;
                    }
                    if (!item.partialLoadAllowed) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 记录的时间与当前时间不在同一周期时重新初始化。
     */
    private static void checkVersion() {
        // When the period has changed, initialize resets the cache in the background and refreshes
        // lastVersion there.
        if (!TimeUtils2.isSamePeriod(lastVersion, TimeUtils2.now())) {
            Logger2.info(TAG, StringDecoder.decode(""));
            initialize();
        }
    }

    /**
     * 清空缓存。
     */
    private static void clearCache() {
        AdCache.getInstance().clear();
    }

    /**
     * 启动所有可用的加载器。
     */
    private static void startAll(Context context,
                                 ArrayMap<String, AdLoader> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        boolean any = false;
        // Every usable entry is started, not just the first; `any` serves only to log when none
        // were.
        for (String key : map.keySet()) {
            AdLoader adLoader = map.get(key);
            if (adLoader != null && isLoaderUsable(adLoader)) {
                any = true;
                startLoader(context, adLoader);
            }
        }
        if (!any) {
            Logger2.info(TAG, StringDecoder.decode(""));
        }
    }
}
