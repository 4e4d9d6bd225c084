/*
 * Keeps one shared ad cache topped up: it turns the stored configuration into a queue of
 * positions, loads ads for that queue one at a time, and retries on a timer while any position
 * holds fewer cached loaders than its minimum. refreshAds starts a round, but it does nothing
 * until setConfig or setHighEcpmConfig has stored a configuration; fetchConfig may run a high-eCPM
 * fetch before calling it. The loading flag, the paused flag and the retry counter are shared
 * across calls, so a new round is refused while one is running and rounds stop after retryLimit
 * attempts. canShowAd separately allows a pool id at a position unless a show configuration hides
 * it.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告池缓存管理类
 */
public class AdPoolManager {
    public static final int DEFAULT_COUNT = 2;

    private static final String TAG = StringDecoder.decode("");
    private static final AdPoolManager INSTANCE = new AdPoolManager();

    /**
     * Stays null until a non-null bean is stored; refreshAds returns early while it is null.
     */
    private HighEcpmPositionConfigBean config;
    /**
     * Set by pauseFor and cleared by resume; refreshAds refuses to start while it is true.
     */
    private boolean paused = false; // 用于广告加载暂停

    // 广告刷新重试次数
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * Guards countMap only: isLimitReached takes the read lock, and the two count updates take the
     * write lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final Set<Integer> positionTypes = new HashSet<>();
    private int retryLimit = 2;

    /**
     * Loads started but not finished, per position type, keyed by the type as a string.
     */
    private final Map<String, Integer> countMap = new HashMap<>();
    /**
     * Set at each load step and cleared only when the queue is empty, so it stays true across the
     * whole chain of callbacks.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false); // 是否正在加载广告

    // 缓存未补满时，再次刷新前的暂停时间（毫秒）
    private static final int RETRY_DELAY_MS = 30 * 1000;
    /**
     * Used both as a log level and, in setHighEcpmConfig, as the number of extra rounds added to a
     * minimum count.
     */
    private static final int LOG_LEVEL = 2;

    private AdPoolManager() {}

    public static AdPoolManager getInstance() {
        return INSTANCE;
    }

    // 初始化广告配置
    public void setConfig(HighEcpmPositionConfigBean config) {
        if (config == null) return;
        this.config = config;
        AdLogger2.debug(TAG, StringDecoder.decode(""));

        updatePositionTypes(config);
    }

    /**
     * Only pool entries are added, not error pool entries, so checkPositions never waits on error
     * pools.
     */
    private void updatePositionTypes(HighEcpmPositionConfigBean config) {
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs = config.poolConfigs;
        positionTypes.clear();
        if (poolConfigs != null) {
            for (PositionConfigBean poolConfig : poolConfigs) {
                int type = poolConfig.getAdPositionType();
                positionTypes.add(type);
                AdLogger2.log(TAG, StringDecoder.decode("") + type, LOG_LEVEL);
            }
        }
    }

    // 刷新广告，需要时先拉取高ecpm配置
    public void fetchConfig() {
        if (!isHighEcpmEnabled()) {
            refreshAds();
            return;
        }

        // 走高ecpm流程
        AdLogger2.warn(TAG, StringDecoder.decode(""));
        // Success and failure both end in refreshAds; the fetched list is not passed on.
        HighEcpmPositionManager.getInstance().fetchConfig(new BidCallback() {
            @Override
            public void onSuccess(Object object) {
                onHighEcpmLoaded((List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>) object);
            }

            @Override
            public void onFail(String errorMsg) {
                // 失败走普通流程
                refreshAds();
            }

            public void onHighEcpmLoaded(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> itemList) {
                refreshAds();
            }
        });
    }

    public void setHighEcpmConfig(HighEcpmPositionConfigBean configBean) {
        if (configBean == null) return;
        // The bottom pool lists of the argument replace the current configuration rather than
        // being merged into it.
        config = new HighEcpmPositionConfigBean(configBean.bottomAdPoolConfigs, configBean.errorBottomAdPoolConfigs);
        AdLogger2.log(TAG, StringDecoder.decode(""), LOG_LEVEL);
        updatePositionTypes(config);

        // 计算出最大的缓存数量+2次的重试，作为重试次数
        for (int type : positionTypes) {
            int cache = getMinCacheCount(type);
            cache += LOG_LEVEL;
            retryLimit = Math.max(retryLimit, cache);
        }
    }

    // 刷新广告
    public void refreshAds() {
        if (config == null) {
            AdLogger2.warn(TAG, StringDecoder.decode(""));
            return;
        }
        if (isLoading()) {
            AdLogger2.warn(TAG, StringDecoder.decode(""));
            return;
        }
        if (isPaused()) {
            AdLogger2.warn(TAG, StringDecoder.decode(""));
            return;
        }

        // A new list is built each time, so removals made while loading never touch the
        // configuration's own lists.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> poolQueue = buildAdQueue(config);

        if (!poolQueue.isEmpty()) {
            loadAds(poolQueue);
        } else {
            AdLogger2.warn(TAG, StringDecoder.decode(""));
        }
    }

    private boolean isHighEcpmEnabled() {
        HighEcpmPositionConfigBean heicpmconfig = PositionCacheManager.loadHighEcpmConfig();
        return HighEcpmPositionManager.getInstance().isConfigStale(heicpmconfig);
    }

    // 递归加载广告
    private void loadAds(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
        // The queue is drained, so the chain ends here and checkPositions decides whether another
        // round is due.
        if (items == null || items.isEmpty()) {
            loading.set(false);
            AdLogger2.debug(TAG, StringDecoder.decode(""));
            checkPositions();
            return;
        }

        loading.set(true);

        // loadFirstAd either starts one load, whose callback re-enters loadAds, or skips the head
        // and recurses at once, so loads run one after another.
        loadFirstAd(items);
    }

    // 加载第一个位置
    private void loadFirstAd(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
        final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = items.get(0);
        final int adPositionType = item.getAdPositionType();
        final String adPoolId = item.getAdPoolId();
        AdLogger2.debug(TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
        String tempType = String.valueOf(adPositionType);

        // Example: minimum 3 with 1 cached loader needs a load, while 3 cached counts as full.
        // Error-pool types get a minimum of 0, so they are skipped for any non-negative loader
        // count.
        boolean isFullTemp = !needsLoad(adPositionType);

        // The second check caps loads in flight for the type at the same minimum.
        if (!isFullTemp && !isLimitReached(tempType, adPositionType)) {
            // 缓存数量没有达到最大值
            incrementCount(tempType);
            AdContext context1 = new AdContext(adPoolId);
            Account loadManager = new Account(AppCore.getAppContext(), context1, new AdContainer(), new AdCallback3() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    decrementCount(tempType);

                    AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);

                    // The chain moves to the next queued item rather than loading this type again;
                    // any remaining shortfall is left to checkPositions.
                    loadAds(items);
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    super.onAdFailed(errorMsg);
                    decrementCount(tempType);

                    AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);

                    loadAds(items);
                }
            });
            loadManager.setBidStrategy(new HighEcpmResult(item));
            // The head is removed after the loader is set up, so the callbacks continue from the
            // next item.
            items.remove(item);
            AdLogger2.info(TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
        } else {
            String reason = StringDecoder.decode(isFullTemp ? "" : "");
            AdLogger2.info(TAG, StringDecoder.decode("") + reason + StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType);
            items.remove(item);
            loadAds(items);
        }

    }


    /**
     * The count held by the shared cache pool, not countMap, decides whether a type still needs
     * ads.
     */
    private int getCount(int poolType) {
        return AdCachePool.getLoaderFactory().countLoaders(String.valueOf(poolType), false);
    }

    // 是否超过广告刷新最大重试次数
    private void checkRetry() {
        // Example with retryLimit 5: calls 1 to 4 pause for 30 seconds before another round, and
        // call 5 resets the counter and schedules nothing.
        int i = retryCounter.incrementAndGet();
        if (i >= retryLimit) {
            AdLogger2.warn(TAG, StringDecoder.decode("") + retryLimit + StringDecoder.decode(""));
            retryCounter.set(0);
        } else {
            pauseFor(RETRY_DELAY_MS);
            AdLogger2.debug(TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + retryLimit);
        }
    }

    // 检查所有位置
    private void checkPositions() {
        AdLogger2.debug(TAG, StringDecoder.decode(""));
        boolean needRequest = false;
        for (Integer adPositionType : positionTypes) {
            if (needsLoad(adPositionType)) {
                needRequest = true;
            }
        }
        if (needRequest) {
            checkRetry();
        } else {
            AdLogger2.info(TAG, StringDecoder.decode(""));
            retryCounter.set(0);
        }
    }

    // 检查是否需要加载广告
    private boolean needsLoad(int positionType) {
        int count = getCount(positionType);
        int cacheCount = getMinCacheCount(positionType);
        // A minimum of 0 makes this false for any non-negative count.
        boolean needsLoad = count < cacheCount;
        AdLogger2.debug(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + count + StringDecoder.decode("") + cacheCount + StringDecoder.decode("") + needsLoad);
        return needsLoad;
    }

    // 广告池达到上限
    private boolean isLimitReached(String type, int poolType) {
        try {
            lock.readLock().lock();
            Integer current = countMap.get(type);
            int count = current != null ? current : 0;
            int numMax = getMinCacheCount(poolType);
            return count >= numMax;
        } finally {
            lock.readLock().unlock();
        }
    }

    // 获取广告位最小缓存数量
    private int getMinCacheCount(int adPoolType) {
        // The first matching pool entry wins, and pool entries are checked before error entries,
        // so a type in both lists gets its pool minimum.
        if (config != null) {
            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs = config.poolConfigs;
            if (poolConfigs != null) {
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem poolConfig : poolConfigs) {
                    if (adPoolType == poolConfig.getAdPositionType()) {
                        int count = poolConfig.minCacheAdCount;
                        AdLogger2.log(TAG, StringDecoder.decode("") + adPoolType + StringDecoder.decode("") + count, LOG_LEVEL);
                        return count;
                    }
                }
            }
        }

        // 错误池
        if (config != null) {
            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs = config.errorPoolConfigs;
            if (errorPoolConfigs != null) {
                // 错误池不缓存
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem errorPoolConfig : errorPoolConfigs) {
                    if (adPoolType == errorPoolConfig.getAdPositionType()) {
                        AdLogger2.warn(TAG, StringDecoder.decode("") + errorPoolConfig.getAdPoolId() + StringDecoder.decode("") + errorPoolConfig.errorMsg + StringDecoder.decode(""));
                        // A minimum of 0 keeps error pools out of every load.
                        return 0;
                    }
                }
            }
        }

        AdLogger2.debug(TAG, StringDecoder.decode("") + adPoolType + StringDecoder.decode(""));
        return 0;
    }

    // 是否正在加载广告
    private boolean isLoading() {
        return loading.get();
    }

    // 增加广告数量
    private void incrementCount(String key) {
        lock.writeLock().lock();
        try {
            Integer current = countMap.get(key);
            int newCount = current != null ? 1 + current : 1;
            countMap.put(key, newCount);
        } finally {
            lock.writeLock().unlock();
        }
    }

    // 减少广告数量
    private void decrementCount(String key) {
        lock.writeLock().lock();
        try {
            // Unboxing needs an entry for the key, which incrementCount creates before any load
            // whose callback reaches here.
            int currentCount = countMap.get(key);
            int newCount = Math.max(0, currentCount - 1);
            countMap.put(key, newCount);
        } finally {
            lock.writeLock().unlock();
        }
    }

    // 是否暂停（没有恢复）
    private boolean isPaused() {
        return paused;
    }

    // 暂停一段时间
    private void pauseFor(long delayMillis) {
        paused = true;
        // Example: 30000 ms schedules resume after 30 seconds, and the log shows 30.
        AsyncExecutor2.runDelayed(this::resume, delayMillis);
        AdLogger2.debug(TAG, StringDecoder.decode("") + (delayMillis / 1000) + StringDecoder.decode(""));
    }

    // 重置暂停
    private void resume() {
        this.paused = false;
        AdLogger2.debug(TAG, StringDecoder.decode(""));
        // This call turns a pause into the next retry round; it still passes the config and
        // loading checks.
        refreshAds(); // 恢复后刷新广告
    }

    // 合成广告加载顺序 ps:首先广告池
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> buildAdQueue(HighEcpmPositionConfigBean data) {
        // A LinkedList, because loadFirstAd keeps removing the head.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> adPoolEntities = new LinkedList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfigs = data.poolConfigs;
        if (poolConfigs != null) {
            if (!poolConfigs.isEmpty()) {
                adPoolEntities.addAll(poolConfigs);
            }
        }

        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs = data.errorPoolConfigs;
        if (errorPoolConfigs != null) {
            if (!errorPoolConfigs.isEmpty()) {
                adPoolEntities.addAll(errorPoolConfigs);
            }
        }

        return adPoolEntities;
    }

    // 判断该广告池id能否在该广告位展示
    public boolean canShowAd(String adPoolId, PositionConfigBean positionConfigBean) {
        // A missing configuration anywhere on this path allows the ad; only an explicitly hidden
        // id blocks it.
        AdConfig2 adConfig = PositionCacheManager.loadShowConfig();
        if (positionConfigBean == null || adConfig == null) {
            AdLogger2.warn(TAG, StringDecoder.decode(""));
            return true;
        }

        List<AdConfig2.AdPositionItem> configList = adConfig.positionItems;
        if (configList == null || configList.size() == 0) {
            AdLogger2.warn(TAG, StringDecoder.decode(""));
            return true;
        }

        if (AppCore.isDebugMode()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            for (AdConfig2.AdPositionItem configItem : adConfig.positionItems) {
                builder.append(StringDecoder.decode(""));
                builder.append(configItem.adPositionType);
                builder.append(StringDecoder.decode(""));
                List<String> hiddenIds = configItem.hiddenAdPoolIds;
                if (hiddenIds != null) {
                    for (String id : hiddenIds) {
                        builder.append(id);
                        builder.append(StringDecoder.decode(""));
                    }
                }
                builder.append(StringDecoder.decode(""));
            }
            AdLogger2.debug(TAG, builder.toString());
        }

        int adPositionType = positionConfigBean.getAdPositionType();
        // Only the first item with a matching type is used.
        for (AdConfig2.AdPositionItem configItem : adConfig.positionItems) {
            if (adPositionType == configItem.adPositionType) {
                List<String> hiddenIds = configItem.hiddenAdPoolIds;
                if (hiddenIds != null && !hiddenIds.isEmpty()) {
                    // Example: hidden ids a and b with adPoolId b gives false, and adPoolId c
                    // gives true.
                    boolean canShow = !configItem.hiddenAdPoolIds.contains(adPoolId);
                    AdLogger2.debug(TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + canShow);
                    return canShow;
                }

                // 没有屏蔽的广告池，允许展示
                AdLogger2.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                return true;
            }
        }

        AdLogger2.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        // A position with no entry in the show configuration is allowed.
        return true;
    }
}
