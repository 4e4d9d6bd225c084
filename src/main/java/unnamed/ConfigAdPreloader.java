/*
 * Preloads ads for a server-supplied list of ad positions and deduplicates the load requests,
 * acting as a single shared instance. fetchPreLoadBean fetches a PreLoadBean and stores it.
 * handlePreLoadBean then starts up to adLoadQueueSize loads at once, and each load callback pulls
 * the next position from the same list, so the number in flight stays bounded. Ids that are
 * loading go into cachedPosIds, which requestAd shares to skip a second load of the same id. When
 * the first-request queue drains with nothing in flight, the high-eCPM position config is
 * refreshed. AtomicBoolean flags make the fetch, the refresh and auto bidding run once unless they
 * are reset.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConfigAdPreloader {

    private static final String tag = StringDecoder.decode("");

    /**
     * Ids with a load now running, from both the position queue and requestAd; guarded by
     * cacheLock because load callbacks change it from other threads.
     */
    private final Set<String> cachedPosIds = new HashSet<>();
    /**
     * Configs whose load has been dispatched and has not yet called back; an empty list means
     * nothing from the queue is in flight.
     */
    private final List<PreLoadBean.AdConfigBean> loadedAdConfigs = new CopyOnWriteArrayList<>();
    /**
     * Last bean the fetch delivered; getVAdPosId reads it.
     */
    private PreLoadBean preLoadBean;
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * Set by the first preloadPositionList call; nothing in this class clears it, so refreshConfig
     * runs once per instance.
     */
    private final AtomicBoolean positionListLoading = new AtomicBoolean(false);
    /**
     * Cleared only when the fetch fails, so a failed fetch can be retried but a successful one
     * cannot be repeated.
     */
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    private final AtomicBoolean autoBiddingStarted = new AtomicBoolean(false);

    /**
     * Replaced by the bean's adLoadQueueSize on each handled bean, and passed to refreshConfig.
     */
    private int maxLoadCount = 3;

    /**
     * Called after each queued load finishes, once loadFirst has had its chance to start the next
     * entry. The refresh therefore fires only on a first request whose last in-flight load has
     * ended with no replacement started.
     */
    private void checkQueueFinished(boolean isFirstRequest) {
        if (isFirstRequest && loadedAdConfigs.isEmpty()) {
            preloadPositionList();
        } else if (!isFirstRequest) {
            AdLogger2.logInfo(tag, StringDecoder.decode(""));
        } else {
            AdLogger2.logInfo(tag, StringDecoder.decode(""));
        }
    }

    private void preloadPositionList() {
        if (positionListLoading.compareAndSet(false, true)) {
            AdLogger2.logDebug(tag, StringDecoder.decode(""));
            HighEcpmPositionManager.getInstance().refreshConfig(maxLoadCount);
        }
    }

    /**
     * Takes the head of the list, so the list itself serves as the queue cursor; an empty list
     * ends this chain.
     */
    private void loadFirst(List<PreLoadBean.AdConfigBean> positionList, boolean isFirstRequest) {
        if (!positionList.isEmpty()) {
            loadNext(positionList, positionList.get(0), isFirstRequest);
        }
    }

    // Loads the given config unless it is already cached or loading; afterwards the queue goes on with the next entry.
    private void loadNext(List<PreLoadBean.AdConfigBean> positionList, PreLoadBean.AdConfigBean config,
            boolean isFirstRequest) {
        // The v-id wins when present, for example adPosId "a", vAdPosId "b" gives posId "b". The
        // adPosId is used only when the v-id is empty.
        String adPosId = config.adPosId;
        String vAdPosId = config.vAdPosId;
        String posId;
        if (TextUtils.isEmpty(vAdPosId)) {
            posId = adPosId;
        } else {
            posId = vAdPosId;
        }
        // An entry that already has a cached loader is dropped without loading, and the recursion
        // moves straight on to the next head. One call can therefore skip several entries.
        if (AdCachePool.getProviderFactory().hasCachedLoader(posId)) {
            AdLogger2.logDebug(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            positionList.remove(config);
            loadFirst(positionList, isFirstRequest);
            return;
        }
        if (isPosIdCached(posId)) {
            AdLogger2.logDebug(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            positionList.remove(config);
            loadFirst(positionList, isFirstRequest);
        } else {
            // Marked before loading so a requestAd or another queue chain for the same id is
            // skipped while this one runs.
            addPosId(posId);
            // The request is built from adPosId even when posId is the v-id; the v-id path is
            // chosen below by the load call.
            AdContext requestParams = new AdContext(adPosId);
            String loadingPosId = posId;
            Account loadManager = new Account(AppConfig.getAppContext(), requestParams, new AdContainer(), new AdCallback3() {
                @Override
                public void onAdFailed(String message) {
                    // Failure and success are handled the same way: free the id, leave the
                    // in-flight list, start the next entry, then check whether the queue has
                    // drained.
                    super.onAdFailed(message);
                    removePosId(loadingPosId);
                    loadedAdConfigs.remove(config);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loadedAdConfigs.size() + StringDecoder.decode("") + loadedAdConfigs.toString());
                    loadFirst(positionList, isFirstRequest);
                    checkQueueFinished(isFirstRequest);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    removePosId(loadingPosId);
                    loadedAdConfigs.remove(config);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loadedAdConfigs.size() + StringDecoder.decode("") + loadedAdConfigs.toString());
                    loadFirst(positionList, isFirstRequest);
                    checkQueueFinished(isFirstRequest);
                }
            });
            // The config is dequeued and recorded as in flight before load runs. A callback that
            // fires during load then finds it in loadedAdConfigs and does not pick it up again
            // from the list.
            positionList.remove(config);
            loadedAdConfigs.add(config);
            if (!TextUtils.isEmpty(vAdPosId)) {
                loadManager.loadWithVAdPosId();
            } else {
                loadManager.load();
            }
            AdLogger2.logDebug(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            AdLogger2.logDebug(tag, StringDecoder.decode("") + loadedAdConfigs.size() + StringDecoder.decode("") + loadedAdConfigs.toString());
        }
    }

    /**
     * Starts the bounded parallel queue. For example, 5 positions with adLoadQueueSize 3 start 3
     * chains and leave 2 entries that completed loads pull in. With 2 positions and a size of 3,
     * the loop runs 2 times.
     */
    private void handlePreLoadBean(PreLoadBean bean, boolean isFirstRequest) {
        // When preloading is disabled, the bean is still stored by the caller but nothing is
        // loaded.
        if (!AdConfigManager.isPreloadEnabled()) {
            AdLogger2.logWarn(null, StringDecoder.decode(""));
            return;
        }
        int adLoadQueueSize = bean.adLoadQueueSize;
        maxLoadCount = adLoadQueueSize;
        AdLogger2.logWithLevel(tag, StringDecoder.decode("") + maxLoadCount, 2);
        // The list is copied so that removing entries as they are dequeued leaves
        // preLoadBean.positionList intact for getVAdPosId.
        List<PreLoadBean.AdConfigBean> positionList = bean.positionList != null ? new ArrayList<>(bean.positionList) : null;
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.logDebug(tag, StringDecoder.decode("") + positionList);
        }
        if (positionList != null && !positionList.isEmpty()) {
            if (positionList.size() < maxLoadCount) {
                adLoadQueueSize = positionList.size();
            }
            // A size of zero or less starts no loads and skips checkQueueFinished.
            for (int i = 0; i < adLoadQueueSize; i++) {
                // Skipped cached entries can drain the list in fewer iterations than the loop
                // count.
                if (positionList.isEmpty()) {
                    return;
                }
                loadNext(positionList, positionList.get(0), isFirstRequest);
            }
            return;
        }
        // A missing or empty list counts as an already-finished queue.
        AdLogger2.logDebug(tag, StringDecoder.decode(""));
        checkQueueFinished(isFirstRequest);
    }

    public void requestPositionList() {
        preloadPositionList();
    }

    /**
     * Returns the vAdPosId of the first config whose adPosId matches, using the last fetched bean.
     * It returns null when there is no bean, the list is empty, the argument is empty, or nothing
     * matches.
     */
    public String getVAdPosId(String adPosId) {
        if (preLoadBean != null && preLoadBean.positionList != null && !preLoadBean.positionList.isEmpty() && !TextUtils.isEmpty(adPosId)) {
            for (PreLoadBean.AdConfigBean config : preLoadBean.positionList) {
                if (adPosId.equals(config.adPosId)) {
                    String result = config.vAdPosId;
                    return result;
                }
            }
            return null;
        }
        return null;
    }

    public void preloadAds() {
        fetchPreLoadBean(true);
    }

    /**
     * With descFun set, the request must pass two checks: the position config must allow auto-push
     * on an empty cache, and the chain must verify. A missing config lets the request through.
     * With descFun unset, both checks are bypassed.
     */
    public void requestAd(AdLoadChain loadChain, boolean descFun) {
        if (loadChain == null) {
            AdLogger2.logWarn(tag, StringDecoder.decode(""));
            return;
        }

        String positionTag = loadChain.getAdType();
        String bidId = loadChain.bidId;

        if (!descFun) {
            AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
        } else {
            AdLogger2.logWithLevel(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""), 2);
            PositionConfigBean configBean = PositionCacheManager.getPositionConfigWithFallback(positionTag);
            if (configBean != null) {
                if (!configBean.isCacheEmptyAutoPush()) {
                    AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
                    return;
                }

                if (!loadChain.verifyChain()) {
                    AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
                    return;
                }
            } else {
                AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
            }
        }

        // bidId shares the dedupe set with queued position ids, so a matching id already loading
        // from either path blocks this request.
        if (isPosIdCached(bidId)) {
            AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
        } else {
            addPosId(bidId);
            AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
            Account loadManager = loadChain.getSlot();
            Account wrappedManager = Account.wrap(loadManager);
            // The callback only frees bidId so later requests for it are accepted again.
            wrappedManager.setAdCallback(new AdCallback3() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    removePosId(bidId);
                }

                @Override
                public void onAdFailed(String message) {
                    super.onAdFailed(message);
                    removePosId(bidId);
                }
            });

            // The flag is read from the unwrapped slot. Together with descFun it picks one of four
            // load calls: cached or direct loading, now or later.
            if (loadManager.isFlagEight()) {
                if (descFun) {
                    wrappedManager.loadCached();
                } else {
                    wrappedManager.loadNow();
                }
            } else {
                if (descFun) {
                    wrappedManager.loadCachedLater();
                } else {
                    wrappedManager.loadLater();
                }
            }
        }
    }

    public void requestAdDefault(AdLoadChain loadChain) {
        requestAd(loadChain, true);
    }

    /**
     * isFirstRequest is captured by the callback and decides later whether a drained queue
     * triggers the position-list refresh. Calls made while a fetch is running, or after a
     * successful one, only log a warning.
     */
    public void fetchPreLoadBean(boolean isFirstRequest) {
        if (preloadStarted.compareAndSet(false, true)) {
            AdEventReporter.logStart();
            AdPositionConfigManager.getInstance(AppConfig.getAppContext()).fetchPreLoad(new BidCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleBean((PreLoadBean) data);
                }

                @Override
                public void onFail(String message) {
                    preloadStarted.set(false);
                }

                public void handleBean(PreLoadBean bean) {
                    // The bean is stored before it is handled, so getVAdPosId can see it even when
                    // preloading is disabled.
                    ConfigAdPreloader.this.preLoadBean = bean;
                    (ConfigAdPreloader.this).handlePreLoadBean(bean, isFirstRequest);
                }
            });
        } else {
            AdLogger2.logWarn(tag, StringDecoder.decode(""));
        }
    }

    private void addPosId(String posId) {
        cacheLock.writeLock().lock();
        try {
            cachedPosIds.add(posId);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    private void removePosId(String posId) {
        cacheLock.writeLock().lock();
        try {
            cachedPosIds.remove(posId);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * A read lock lets many threads check at once while add and remove hold the write lock.
     */
    private boolean isPosIdCached(String posId) {
        try {
            cacheLock.readLock().lock();
            return cachedPosIds.contains(posId);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    public boolean isPreloadStarted() {
        boolean result = preloadStarted.get();
        return result;
    }

    public boolean isPositionListLoading() {
        boolean result = positionListLoading.get();
        return result;
    }

    /**
     * Refreshes the ad pool at most once per instance, because the flag is never reset.
     */
    public void startAutoBidding() {
        if (autoBiddingStarted.compareAndSet(false, true)) {
            AdLogger2.logDebug(tag, StringDecoder.decode(""));
            AdPoolManager.getInstance().refreshAds();
        }
    }

    /**
     * Runs only when the position config allows auto bidding on a non-empty cache. It looks for a
     * matching polled loader first and falls back to a cached loader for the pool id. The chosen
     * loader's source id, position ids, price and status are copied into an AdRequestState, which
     * becomes the listener on the wrapped manager.
     */
    public void handleAdRequest(Account loadManager) {
        if (loadManager == null) {
            return;
        }

        String positionTag = loadManager.getPositionTag();
        PositionConfigBean configBean = PositionCacheManager.getPositionConfigWithFallback(positionTag);
        if (configBean != null) {
            if (configBean.isCacheNotEmptyAutoBidding()) {
                // The last argument is passed as false in this lookup.
                AdLoader adLoader = AdCachePool.getConfigFactory().pollMatching(loadManager.getStatusText(), loadManager.getPositionTag(), loadManager.getSlotName(), false);
                if (adLoader == null) {
                    adLoader = AdCachePool.getProviderFactory().findCachedLoader(loadManager.getPoolId());
                }
                if (adLoader == null) {
                    AdLogger2.logInfo(tag, StringDecoder.decode(""));
                    return;
                }

                String sourceType = StringDecoder.decode(adLoader.isFromCache() ? "" : "");

                AdLogger2.logDebug(StringDecoder.decode("") + positionTag, StringDecoder.decode("") + sourceType + StringDecoder.decode("") + adLoader.getPosInfo().getAdPosId() + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode("") + adLoader.getVAdPosId());

                Account wrappedManager = Account.wrap(loadManager);
                AdRequestState requestState = new AdRequestState();
                requestState.setSourceId(adLoader.getSourceId());
                requestState.setAdPosId(adLoader.getPosInfo().getAdPosId());
                requestState.setVAdPosId(adLoader.getVAdPosId());
                requestState.setPrice(adLoader.getPrice());
                requestState.setStatus(adLoader.getStatusCode());
                wrappedManager.setListener(requestState);
            } else {
                AdLogger2.logInfo(tag, StringDecoder.decode(""));
            }
        }
    }

    public static ConfigAdPreloader getInstance() {
        ConfigAdPreloader result = SingletonHolder.instance();
        return result;
    }

    /**
     * Under JVM class initialization, INSTANCE is created the first time instance() is called, and
     * that creation is thread-safe without explicit locking.
     */
    public static class SingletonHolder {
        private static final ConfigAdPreloader INSTANCE = new ConfigAdPreloader();

        private SingletonHolder() {
        }

        public static ConfigAdPreloader instance() {
            ConfigAdPreloader result = INSTANCE;
            return result;
        }
    }

}
