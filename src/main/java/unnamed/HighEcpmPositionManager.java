/*
 * Keeps a queue of high-eCPM position config items and loads ads for each position type whose
 * cached loader count is below its configured minimum, then starts auto bidding once the queue is
 * empty and no type is still marked as loading. refreshConfig gets the config through the
 * cache-first requestConfig path, drops positions that already have enough ads, and starts up to
 * initialLoadCount loads. Each load callback then pulls the next queued item, so about that many
 * loads run at once. loadedPoolIds marks types with a load in progress so a second load for the
 * same type is skipped, and the refreshing flag makes requestPoolAd return early while a refresh
 * runs. After each load, dispatchItemResult schedules a delayed retry through loadByPositionId
 * while the cache is still short, with retryCounts driving a linear back-off and pendingRetryIds
 * allowing one pending retry per type.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.ErrorPositionConfigItem;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.HighEcpmPositionConfigItem;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.SuccessPositionConfigItem;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 1.先请求竞价接口
 * 2.遍历结果集，对没有本地缓存或者缓存数量不够的posId发起广告手动请求
 */
public final class HighEcpmPositionManager {

    private static final String TAG = StringDecoder.decode("");

    /**
     * 内部静态持有者单例（线程安全，延迟加载）。
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does only once, so
         * getInstance needs no locking of its own.
         */
        private static final HighEcpmPositionManager INSTANCE = new HighEcpmPositionManager();

        public static HighEcpmPositionManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例。
     *
     * @return 单例对象。
     */
    public static HighEcpmPositionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /** 本地缓存的位置配置列表。 */
    private List<HighEcpmPositionConfigItem> positionItems = new ArrayList<>();

    /** 正在加载广告的广告位类型集合，用于防重复。 */
    private final Set<String> loadedPoolIds = new HashSet<>();

    /** 每个广告位的失败重试次数计数。 */
    private final Map<String, Integer> retryCounts = new HashMap<>();

    /** 当前正在等待重试的广告位 ID，用于失败去重。 */
    private final Set<String> pendingRetryIds = Collections.synchronizedSet(new HashSet<String>());

    /** 读写锁，保护 loadedPoolIds 并发安全。 */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /** 配置最近拉取成功的时间戳（毫秒）。 */
    private long configTime;

    /** 广告加载成功事件的监听器列表。 */
    private final List<AdListener5<AdStrategyConfig>> listeners = new ArrayList<>();

    /** 上次请求时间戳（毫秒）。 */
    private long lastRequestTime;

    /** 上次配置加载完成时间戳（毫秒）。 */
    private long lastLoadTime;

    /** 刷新中标志位（防重复请求）。 */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * 根据广告位 ID 主动触发广告加载。
     */
    public void loadByPoolId(final String poolId) {
        // Takes the network path through fetchConfig, which falls back to the cached bean if the
        // request fails. The argument is compared against each item's position type, not its pool
        // id.
        AdLogger2.i(TAG, StringDecoder.decode("") + poolId);
        fetchConfig(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                List<HighEcpmPositionConfigItem> items = (List<HighEcpmPositionConfigItem>) data;
                if (items == null || items.isEmpty()) {
                    AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + poolId + StringDecoder.decode(""));
                    return;
                }
                for (HighEcpmPositionConfigItem item : items) {
                    // String.valueOf turns the int position type into text, so an item of type 3
                    // matches the argument "3".
                    if (poolId.equals(String.valueOf(item.getAdPositionType()))) {
                        // A load starts only when the cache is below minCacheAdCount, and
                        // loadAdsForItem still skips the type if a load for it is already in
                        // flight.
                        if (!checkItemCache(item)) {
                            loadAdsForItem(item);
                        } else {
                            AdLogger2.d(StringDecoder.decode(""), StringDecoder.decode("") + poolId + StringDecoder.decode(""));
                        }
                        // Stops at the first matching item, so later items with the same type are
                        // never looked at.
                        return;
                    }
                }
                AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + poolId + StringDecoder.decode(""));
            }

            @Override
            public void onFail(String errorMsg) {
                AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
            }
        });
    }

    /**
     * 根据广告位类型主动触发广告加载。
     */
    public void loadByPositionId(final String positionId) {
        // Works only while ConfigAdPreloader reports its position list as loading. A retry that
        // retryItem sends here does nothing beyond this warning when the check fails.
        if(!ConfigAdPreloader.getInstance().isPositionListLoading()){
            AdLogger2.w(TAG,StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            return;
        }
        AdLogger2.i(TAG, StringDecoder.decode("") + positionId);
        // Uses the cache-first path, so a cached config reused within 12 hours of the last
        // successful network fetch causes no request.
        requestConfig(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                List<HighEcpmPositionConfigItem> items = (List<HighEcpmPositionConfigItem>) data;
                if (items == null || items.isEmpty()) {
                    AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                    return;
                }
                for (HighEcpmPositionConfigItem item : items) {
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!checkItemCache(item)) {
                            loadAdsForItem(item);
                        } else {
                            AdLogger2.d(StringDecoder.decode(""), StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
                        }
                        return;
                    }
                }
                AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            }

            @Override
            public void onFail(String errorMsg) {
                AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + errorMsg);
            }
        });
    }

    /**
     * 刷新竞价配置并触发预加载流程。
     */
    public void refreshConfig(final int initialLoadCount) {
        // Set while a refresh runs so requestPoolAd returns early. It is cleared when the config
        // request fails, or when triggerAdsPreload or processNextItem find nothing left to load.
        refreshing.compareAndSet(false,true);
        requestConfig(new BidCallback() {

            @Override
            public void onSuccess(Object data) {
                List<HighEcpmPositionConfigItem> items = (List<HighEcpmPositionConfigItem>) data;
                // Replaces the queue with the received list. gatherItems always builds a new
                // ArrayList, so the later remove calls change only this queue.
                positionItems = items;
                triggerAdsPreload(initialLoadCount);
            }

            @Override
            public void onFail(String errorMsg) {
                AdLogger2.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + errorMsg);
                // Clearing the flag here lets requestPoolAd work again. No preload and no auto
                // bidding is started after a failed refresh.
                refreshing.compareAndSet(true,false);
            }

        });
    }

    /**
     * 判断指定广告位的缓存是否已达到要求数量。
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigItem item) {
        String posType =String.valueOf(item.getAdPositionType());
        Descriptor provider = AdCachePool.getDescriptorFactory();
        // Enough means the count reaches the minimum. With minCacheAdCount 2, two cached loaders
        // give true and one gives false.
        int cached = provider.countLoaders(posType, true);
        boolean result = cached >= item.minCacheAdCount;
        AdLogger2.d(TAG, StringDecoder.decode("")+posType+StringDecoder.decode("")
                +cached+StringDecoder.decode("")+item.minCacheAdCount);
        return result;
    }


    /**
     * 广告加载成功的事件分发。
     */
    public static void broadcastEvent(HighEcpmPositionManager self,AdLoader adData, int positionId) {
        // Lets the anonymous load callbacks pass HighEcpmPositionManager.this and reach the
        // instance's listener list.
        self.notifyListeners(adData, positionId);
    }

    /**
     * 初始化重试次数为 0，避免空指针异常。
     */
    private void initRetryCount(String posType) {
        // Makes sure posType maps to a non-null Integer, so getRetryCount can unbox the value
        // without a NullPointerException. A count that is already stored is left unchanged.
        if (retryCounts.containsKey(posType)) {
            Integer value = retryCounts.get(posType);
            if (value == null) {
                retryCounts.put(posType, 0);
            }
            return;
        }
        retryCounts.put(posType, 0);
    }

    /**
     * 将广告位标记为已加载，防止重复触发。
     */
    private void addLoadedPool(String posType) {
        // The write lock shuts out readers in isPoolLoaded and hasLoadedPools while the set
        // changes.
        cacheLock.writeLock().lock();
        try {
            loadedPoolIds.add(posType);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * 每次加载完成后，检查并取出下一个广告位进行处理。
     */
    private void processNextItem() {
        // Runs after each queued load finishes and when a queued type is skipped, and keeps the
        // chain going by loading the head item. The refresh ends and auto bidding starts only when
        // the queue is empty and no type is marked. If marks remain, nothing happens here and a
        // later completion checks again.
        if (!positionItems.isEmpty()) {
            loadOrFetchItem(positionItems.get(0));
        } else if (!hasLoadedPools()) {
            AdLogger2.d(TAG, StringDecoder.decode(""));
            refreshing.compareAndSet(true,false);
            ConfigAdPreloader.getInstance().startAutoBidding();
        }
    }

    /**
     * 分发每个广告位的加载结果，统一处理缓存补充与重试逻辑。
     */
    private void dispatchItemResult(boolean success,String posType,HighEcpmPositionConfigItem configItem) {
        // A success resets the back-off, so the next shortfall starts again from the minimum
        // delay.
        if(success){
            resetRetryCount(posType);
        }
        // The cache is checked even after a success, because one loaded ad may still leave the
        // count below minCacheAdCount.
        boolean enough = hasEnoughCache(configItem);
        if (enough) {
            // 达标
            AdLogger2.d(TAG, StringDecoder.decode("")+configItem.getAdPositionType()+StringDecoder.decode(""));
            return;
        }
        // At most one delayed retry per position type. The id is added right after posting and
        // removed by retryItem when the delay ends.
        boolean isRetryScheduled = pendingRetryIds.contains(posType);
        if (isRetryScheduled) {
            AdLogger2.w(TAG, StringDecoder.decode("")+posType+StringDecoder.decode(""));
            return;
        }
        // The stored count is not changed here; retryItem saves it only when it really reloads.
        // Repeated failures therefore step the count 1, 2, 3 and raise the delay. A success resets
        // it, so the next retry uses 1 again.
        int retryCount = getRetryCount(posType) + 1;
        int nextRetryMillis = computeRetryDelay(retryCount,configItem);
        AdLogger2.i(TAG, StringDecoder.decode("")+posType+StringDecoder.decode("")+nextRetryMillis+StringDecoder.decode("")+retryCount);

        // The lambda captures this retryCount, so retryItem stores the same value that was used to
        // work out the delay.
        AsyncExecutor2.postDelayed(() -> retryItem(configItem,posType,retryCount), nextRetryMillis);
        pendingRetryIds.add(posType);
    }

    /**
     * 执行单个位置的缓存补充重试逻辑。
     */
    private void retryItem(HighEcpmPositionConfigItem configItem, String posType,int retryCount) {
        // Runs after the back-off. If the cache filled up in the meantime, the count is reset and
        // the pending mark cleared without loading.
        AdLogger2.d(TAG, StringDecoder.decode("") + configItem.getAdPositionType() + StringDecoder.decode(""));

        boolean enough = hasEnoughCache(configItem);
        if(enough){
            // 达标
            AdLogger2.d(TAG, StringDecoder.decode("") + configItem.getAdPositionType() + StringDecoder.decode(""));
            resetRetryCount(posType);
            pendingRetryIds.remove(posType);
            return;
        }
        // The count is saved and the pending mark removed before loading, so the next
        // dispatchItemResult for this type can schedule a further retry with count + 1.
        putRetryCount(posType,retryCount);
        pendingRetryIds.remove(posType);
        loadByPositionId(posType);
    }

    /**
     * 设置配置更新时间。
     */
    private long setConfigTime(long timestamp) {
        // Called only after a successful network fetch, so isConfigStale measures time from the
        // last fetch that succeeded, not from cache reads.
        this.configTime = timestamp;
        return timestamp;
    }

    /**
     * The read lock lets lookups run side by side and blocks them only while addLoadedPool or
     * removeLoadedPool hold the write lock.
     */
    private boolean isPoolLoaded(String posType) {
        cacheLock.readLock().lock();
        try {
            return loadedPoolIds.contains(posType);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    /**
     * 设置上次加载完成时间。
     */
    private long setLastLoadTime(long timestamp) {
        // Set after every config attempt, whether it succeeds, fails or is served from the cache.
        // Each loader receives it together with lastRequestTime.
        this.lastLoadTime = timestamp;
        return timestamp;
    }

    /**
     * 动态计算重试间隔时间（毫秒）。
     */
    public static int computeRetryDelay(int retryCount,HighEcpmPositionConfigItem configItem) {
        // Linear back-off in seconds from minDuration to maxDuration, returned in milliseconds.
        // The divisor is stepCount - 1, but at least 1. With min 5, max 30 and stepCount 6, step =
        // 25 / 5 = 5: retry 1 gives 5000, retry 3 gives 15000, and retry 7 gives 35, capped at 30,
        // so 30000. Integer division drops remainders, so 5..31 with stepCount 6 still gives step
        // 5.
        int stepCount = Math.max(1,configItem.stepCount - 1);
        int maxDuration = configItem.maxDuration;
        int minDuration = configItem.minDuration;
        int step = (maxDuration - minDuration) / stepCount;
        int delaySeconds = Math.min(minDuration + (retryCount - 1) * step, maxDuration);

        AdLogger2.d(TAG,StringDecoder.decode("")
                +configItem.minDuration+StringDecoder.decode("")
                +configItem.maxDuration+StringDecoder.decode("")+configItem.stepCount+
                StringDecoder.decode("")+step+StringDecoder.decode("")+delaySeconds+StringDecoder.decode(""));
        return delaySeconds*1000;
    }

    /**
     * 重置指定广告位的重试次数为 0。
     */
    private void resetRetryCount(String posType) {
        // Stores 0 instead of removing the entry, so getRetryCount later returns 0 and the next
        // retry counts from 1.
        retryCounts.put(posType, 0);
        AdLogger2.d(TAG, StringDecoder.decode("") + posType + StringDecoder.decode(""));
    }

    /**
     * 更新指定广告位的重试次数。
     */
    private void putRetryCount(String posType, int count) {
        retryCounts.put(posType, count);
    }

    /**
     * 检查并安全地获取指定广告位的重试次数。
     */
    private int getRetryCount(String posType) {
        initRetryCount(posType);
        return retryCounts.get(posType);
    }

    /**
     * 检查是否还有正在加载的广告位。
     */
    private boolean hasLoadedPools() {
        cacheLock.readLock().lock();
        try {
            // Any marked type counts, including loads started by loadAdsForItem. While those are
            // in flight, processNextItem does not start auto bidding.
            return loadedPoolIds.size() > 0;
        } finally {
            cacheLock.readLock().unlock();
        }
    }


    /**
     * 从已加载集合中移除指定广告位，表示其广告加载已完成（成功或失败）。
     */
    private void removePoolOf(String posType) {
        // Each load callback calls this first, so the type is unmarked before processNextItem
        // checks hasLoadedPools.
        removeLoadedPool(posType);
    }

    /**
     * 从已加载集合中移除广告位（底层操作）。
     */
    private void removeLoadedPool(String posType) {
        cacheLock.writeLock().lock();
        try {
            loadedPoolIds.remove(posType);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * 检查指定广告位是否已被加载。
     */
    private boolean isPositionLoaded(String posType) {
        return isPoolLoaded(posType);
    }

    /**
     * 检查指定广告位的缓存是否已达到要求。
     */
    private boolean checkItemCache(HighEcpmPositionConfigItem item) {
        return hasEnoughCache(item);
    }

    /**
     * 收集配置 Bean 中的成功配置和失败配置列表。
     */
    private List<HighEcpmPositionConfigItem> gatherItems(HighEcpmPositionConfigBean configBean) {
        // Puts success configs first, then error configs, and skips either list when it is null or
        // empty. A bean with neither gives an empty list, and triggerAdsPreload then goes straight
        // to auto bidding.
        List<HighEcpmPositionConfigItem> items = new ArrayList<>();
        List<SuccessPositionConfigItem> successItems = configBean.poolConfigs;
        if (successItems != null && !successItems.isEmpty()) {
            items.addAll(successItems);
        }
        List<ErrorPositionConfigItem> errorItems = configBean.errorPoolConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            items.addAll(errorItems);
        }
        return items;
    }

    /**
     * 处理从缓存读取的配置 Bean，过期时重新拉取。
     */
    private void handleConfigBean(HighEcpmPositionConfigBean bean,BidCallback callback) {
        // A cached bean is reused only when it is not stale. Otherwise the config is fetched from
        // the network, falling back to the cached bean on failure and failing only when there is
        // none. Because configTime starts at 0, the first call in a process counts as stale.
        if(isConfigStale(bean)){
            AdPositionConfigManager.getInstance(AppCore.getAppContext()).fetchHighEcpmConfig(new BidCallback() {
                @Override
                public void onSuccess(Object data) {
                    HighEcpmPositionConfigBean bean = (HighEcpmPositionConfigBean) data;
                    setConfigTime(System.currentTimeMillis());
                    setLastLoadTime(System.currentTimeMillis());

                    // 拉取到竞价广告数据后，更新到缓存中
                    AdPoolManager.getInstance().setHighEcpmConfig(bean);
                    callback.onSuccess(collectItems(bean));
                    // Writing the bean to the cache lets later cache-first reads and
                    // findItemByPoolId see the new config.
                    PositionCacheManager.saveHighEcpmConfig(bean);
                }
                @Override
                public void onFail(String msg) {
                    setLastLoadTime(System.currentTimeMillis());
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.tag = StringDecoder.decode("");
                    errorInfo.message = msg;
                    AdReporter.reportError(errorInfo);
                    // This bean is the cached one passed in; the bean declared inside onSuccess is
                    // a separate local for the fetched config.
                    if(bean!=null){
                        AdPoolManager.getInstance().setHighEcpmConfig(bean);
                        callback.onSuccess(collectItems(bean));
                    }else {
                        callback.onFail(msg);
                    }
                }
            });
        }else{
            // Not stale, so configTime stays as it is and the 12-hour window still counts from the
            // last successful fetch.
            setLastLoadTime(System.currentTimeMillis());

            AdPoolManager.getInstance().setHighEcpmConfig(bean);
            callback.onSuccess(gatherItems(bean));
        }
    }

    /**
     * 收集位置配置项列表。
     */
    private List<HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean configBean) {
        return gatherItems(configBean);
    }
    /**
     * Drops items whose cache is already enough, then starts min(size, initialLoadCount) loads.
     * Each loadOrFetchItem removes the head item, so get(0) moves along: with 5 items and
     * initialLoadCount 2, two loads start and three wait for processNextItem. The isEmpty check
     * covers iterations where a skipped type chains into processNextItem and removes more than one
     * item.
     */
    private void triggerAdsPreload(int initialLoadCount) {
        if (positionItems == null || positionItems.isEmpty()) {
            AdLogger2.i(TAG, StringDecoder.decode(""));
            refreshing.compareAndSet(true,false);
            ConfigAdPreloader.getInstance().startAutoBidding();
            return;
        }
        List<HighEcpmPositionConfigItem> filteredItems = new ArrayList<>();
        for (HighEcpmPositionConfigItem item : positionItems) {
            if (hasEnoughCache(item)) {
                filteredItems.add(item);
            }
        }
        positionItems.removeAll(filteredItems);
        if (positionItems.isEmpty()) {
            AdLogger2.i(TAG, StringDecoder.decode(""));
            ConfigAdPreloader.getInstance().startAutoBidding();
            refreshing.compareAndSet(true,false);
            return;
        }
        int triggerCount;
        if (positionItems.size() < initialLoadCount) {
            triggerCount = positionItems.size();
        } else {
            triggerCount = initialLoadCount;
        }
        for (int i = 0; i < triggerCount; i++) {
            if (!positionItems.isEmpty()) {
                loadOrFetchItem(positionItems.get(0));
            }
        }
    }

    /**
     * Load driven by the queue. A type that is already marked is removed and the next item tried
     * at once. Otherwise a loader is set up whose callbacks unmark the type and move the queue on
     * before handling the result.
     */
    private void loadOrFetchItem(HighEcpmPositionConfigItem item) {
        String posType = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        if (isPositionLoaded(posType)) {
            AdLogger2.i(TAG, StringDecoder.decode("") + posType + StringDecoder.decode("") + poolId);
            positionItems.remove(item);
            processNextItem();
        } else {
            AdContext context = new AdContext(poolId);
            Account loader = new Account(AppCore.getAppContext(), context, new AdContainer());

            loader.setAdCallback(new AdListener3() {
                @Override
                public void onAdLoaded() {
                    AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + posType + StringDecoder.decode("") + poolId);
                    removePoolOf(posType);
                    processNextItem();

                    // Listeners and retry handling run only after the next queued load has already
                    // been started.
                    broadcastEvent(HighEcpmPositionManager.this, loader.getAdData(),item.getAdPositionType());
                    dispatchItemResult(true,posType,item);
                }

                @Override
                public void onAdFailed(String error) {
                    AdLogger2.w(StringDecoder.decode(""), StringDecoder.decode("") + posType + StringDecoder.decode("") + poolId);
                    removePoolOf(posType);
                    processNextItem();

                    ArrayList<PositionConfigBean.PositionConfigItem> successSources = item.getAdConfig();
                    ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    // A failed item with neither ad configs nor bid configs gets no retry, but the
                    // queue still moves on.
                    boolean hasData = (successSources != null && !successSources.isEmpty()) ||
                            (bidConfigs != null && !bidConfigs.isEmpty());
                    if(hasData){
                        dispatchItemResult(false,posType,item);
                    }
                }
            });
            AdLogger2.i(TAG,StringDecoder.decode("") + posType + StringDecoder.decode("") + poolId);

            loader.setLoadTag(StringDecoder.decode("") + poolId);
            // The loader receives the item together with the last config request time and the last
            // config load time.
            loader.setHighEcpmConfig(item, lastRequestTime, lastLoadTime);
            // The item is removed only after the loader is configured; processNextItem depends on
            // this removal to reach the next item.
            positionItems.remove(item);
            addLoadedPool(posType);
        }
    }

    /**
     * 缓存不足时为指定广告位主动补充广告。
     */
    public void requestPoolAd(String posType, String tag) {
        // 如果正在刷新竞价配置
        if(refreshing.get()){
            AdLogger2.w(TAG,StringDecoder.decode(""));
            return;
        }

        // 如果在该广告位等待重试
        boolean isRetryScheduled = pendingRetryIds.contains(posType);
        if (isRetryScheduled) {
            AdLogger2.w(TAG, StringDecoder.decode("")+posType+StringDecoder.decode(""));
            return;
        }

        // Null comes back when the cached config is stale or has no matching type. Both cases also
        // call loadByPoolId, whose network fetch can refresh the config.
        HighEcpmPositionConfigItem item = findItemByPoolId(posType);
        if (item == null || !hasEnoughCache(item)) {
            AdLogger2.d(TAG, StringDecoder.decode("") + tag + StringDecoder.decode("") + posType + StringDecoder.decode(""));
            // 加载对应源
            getInstance().loadByPoolId(posType);
        }
    }

    /**
     * 为指定广告位加载广告。
     */
    private void loadAdsForItem(HighEcpmPositionConfigItem configItem) {
        // Not tied to the queue: its callbacks never call processNextItem, and every failure goes
        // to dispatchItemResult without checking for ad or bid configs.
        String posType = String.valueOf(configItem.getAdPositionType());
        String poolId = configItem.getAdPoolId();
        AdContext context = new AdContext(poolId);

        // Returns without loading when this type already has a load in flight.
        if (isPositionLoaded(posType)) {
            AdLogger2.i(TAG, StringDecoder.decode("")+posType+StringDecoder.decode("")+poolId);
            return;
        }

        Account loader = new Account(AppCore.getAppContext(), context, null);
        loader.setAdCallback(new AdListener3() {
            @Override
            public void onAdLoaded() {
                AdLogger2.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + poolId);

                removePoolOf(posType);

                broadcastEvent(HighEcpmPositionManager.this, loader.getAdData(),configItem.getAdPositionType());
                dispatchItemResult(true,posType,configItem);
            }

            @Override
            public void onAdFailed(String errorMsg) {
                AdLogger2.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + poolId);
                removePoolOf(posType);

                dispatchItemResult(false,posType,configItem);
            }
        });
        AdLogger2.i(TAG,StringDecoder.decode("") + poolId);

        loader.setHighEcpmConfig(configItem, lastRequestTime, lastLoadTime);
        addLoadedPool(posType);
    }

    /**
     * Each listener gets its own AdStrategyConfig wrapping the loaded ad and position type.
     * Listeners are called in the order they were added, on the thread that ran the load callback.
     */
    private void notifyListeners(AdLoader adData, int positionId) {
        for (AdListener5<AdStrategyConfig> listener : listeners) {
            listener.onEvent(new AdStrategyConfig(adData, 2, positionId));
        }
    }

    /**
     * A listener added twice is notified twice; removeListener removes one occurrence and reports
     * whether one was found.
     */
    public void addListener(AdListener5<AdStrategyConfig> listener) {
        listeners.add(listener);
    }

    public boolean removeListener(AdListener5<AdStrategyConfig> listener) {
        return listeners.remove(listener);
    }

    /**
     * 判断当前代码位能否在该广告位展示。
     */
    public boolean canShowPool(String currentAdPosId, PositionConfigBean positionConfigBean) {
        // Shows by default. A missing bean, missing or empty show config, or no entry for the type
        // all give true. Only a matching entry whose sourceIds contain currentAdPosId gives false:
        // for sourceIds [x, y], id x returns false and id z returns true. The first entry with a
        // matching type decides.
        AdConfig2 adConfig = PositionCacheManager.loadShowConfig();
        if (positionConfigBean == null || adConfig == null || adConfig.positionItems == null || adConfig.positionItems.size() == 0) {
            AdLogger2.log(TAG, StringDecoder.decode(""), 2);
            return true;
        }
        // In debug mode only, logs every configured position type with its source ids.
        if(AppCore.isDebugEnabled()){
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            for (AdConfig2.AdPositionItem item:adConfig.positionItems){
                builder.append(StringDecoder.decode(""));
                builder.append(item.adPositionType);
                builder.append(StringDecoder.decode(""));
                List<String> sourceIds = item.sourceIds;
                if (sourceIds != null) {
                    for (String sourceId : sourceIds) {
                        builder.append(sourceId);
                        builder.append(StringDecoder.decode(""));
                    }
                }
                builder.append(StringDecoder.decode(""));
            }
            AdLogger2.d(TAG, builder.toString());
        }

        int adType = positionConfigBean.getAdPositionType();
        for (AdConfig2.AdPositionItem adPositionItem : adConfig.positionItems) {
            if (adType == adPositionItem.adPositionType) {
                if (adPositionItem.sourceIds != null && !adPositionItem.sourceIds.isEmpty()) {
                    boolean indexOf = !adPositionItem.sourceIds.contains(currentAdPosId); // 包含当前代码位则不展示
                    AdLogger2.d(TAG, StringDecoder.decode("") + currentAdPosId + StringDecoder.decode("") + adType + StringDecoder.decode("") + indexOf);
                    return indexOf;
                }
                AdLogger2.d(TAG, StringDecoder.decode("") + adType + StringDecoder.decode(""));
                return true;
            }
        }
        AdLogger2.d(TAG, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        return true;
    }

    /**
     * 根据广告位ID查找对应的广告位配置项。
     */
    private HighEcpmPositionConfigItem findItemByPoolId(String posType) {
        // Reads only the cached bean and never fetches. A stale config, meaning over 12 hours
        // since the last successful fetch or no cached bean at all, gives null.
        HighEcpmPositionConfigBean configBean = PositionCacheManager.loadHighEcpmConfig();
        if (isConfigStale(configBean)) {
            return null;
        }
        List<HighEcpmPositionConfigItem> configItems = gatherItems(configBean);
        for (HighEcpmPositionConfigItem item : configItems) {
            if (String.valueOf(item.getAdPositionType()).equals(posType)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 对外暴露的配置是否过期判断方法。
     */
    public boolean isConfigStale(HighEcpmPositionConfigBean configBean) {
        // 60*60*12*1_000 is 43,200,000 ms, 12 hours, and fits in an int. While configTime is still
        // 0 the difference is far larger, so config counts as stale until a fetch succeeds.
        boolean timeExceeded = (System.currentTimeMillis() - configTime) > 60*60*12*1_000;
        return timeExceeded || configBean == null;
    }

    /**
     * Reads the cached bean first, then posts handleConfigBean to AsyncExecutor2 with that bean
     * captured.
     */
    private void fetchConfigAsync(BidCallback callback) {
        // 直接从缓存中拿数据
        HighEcpmPositionConfigBean configBean = PositionCacheManager.loadHighEcpmConfig();
        AsyncExecutor2.post(() -> {
            handleConfigBean(configBean,callback);
        });
    }

    /**
     * Always asks AdPositionConfigManager for the config. The cached bean is read first so a
     * failed request can still answer with it. The callback gets the gathered items, or the error
     * message when there is no cached bean.
     */
    public void fetchConfig(BidCallback<List<HighEcpmPositionConfigItem>> callback) {
        lastRequestTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean configBean = PositionCacheManager.loadHighEcpmConfig();

        AdPositionConfigManager.getInstance(AppCore.getAppContext()).fetchHighEcpmConfig(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                HighEcpmPositionConfigBean bean = (HighEcpmPositionConfigBean) data;
                setConfigTime(System.currentTimeMillis());
                setLastLoadTime(System.currentTimeMillis());

                // 拉取到竞价广告数据后，更新到缓存中
                AdPoolManager.getInstance().setHighEcpmConfig(bean);

                callback.onSuccess(collectItems(bean));

                PositionCacheManager.saveHighEcpmConfig(bean);
            }

            @Override
            public void onFail(String msg) {
                setLastLoadTime(System.currentTimeMillis());

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.tag = StringDecoder.decode("");
                errorInfo.message = msg;
                AdReporter.reportError(errorInfo);
                if(configBean!=null){
                    AdLogger2.i(StringDecoder.decode(""),StringDecoder.decode(""));
                    AdPoolManager.getInstance().setHighEcpmConfig(configBean);
                    callback.onSuccess(collectItems(configBean));
                }else {
                    AdLogger2.i(StringDecoder.decode(""),StringDecoder.decode(""));
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Cache-first path: records the request time, then on AsyncExecutor reads the cache and passes
     * it to handleConfigBean, which fetches only when the config is stale.
     */
    private void requestConfig(BidCallback callback) {
        lastRequestTime = System.currentTimeMillis();
        AsyncExecutor.execute(() -> {
            fetchConfigAsync(callback);
        });
    }

}
