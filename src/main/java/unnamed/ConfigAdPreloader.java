package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConfigAdPreloader {

    private static final String tag = StringDecoder.decode("");

    private final Set<String> cachedPosIds = new HashSet<>();
    private final List<PreLoadBean.AdConfigBean> loadedAdConfigs = new CopyOnWriteArrayList<>();
    private PreLoadBean preLoadBean;
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    private final AtomicBoolean positionListLoading = new AtomicBoolean(false);
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    private final AtomicBoolean autoBiddingStarted = new AtomicBoolean(false);

    private int maxLoadCount = 3;

    private void checkQueueFinished(boolean isFirstRequest) {
        long targetTime = System.currentTimeMillis();
        if (isFirstRequest && loadedAdConfigs.isEmpty()) {
            preloadPositionList();
        } else if (!isFirstRequest) {
            AdLogger2.logInfo(tag, StringDecoder.decode(""));
        } else {
            AdLogger2.logInfo(tag, StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    private void preloadPositionList() {
        long targetTime = System.currentTimeMillis();

        if (positionListLoading.compareAndSet(false, true)) {
            AdLogger2.logDebug(tag, StringDecoder.decode(""));
            HighEcpmPositionManager.getInstance().refreshConfig(maxLoadCount);
        }

        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    private void loadFirst(List<PreLoadBean.AdConfigBean> positionList, boolean isFirstRequest) {
        long targetTime = System.currentTimeMillis();
        if (!positionList.isEmpty()) {
            loadNext(positionList, positionList.get(0), isFirstRequest);
        }
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    // Loads the given config unless it is already cached or loading; afterwards the queue goes on with the next entry.
    private void loadNext(List<PreLoadBean.AdConfigBean> positionList, PreLoadBean.AdConfigBean config,
            boolean isFirstRequest) {
        long targetTime = System.currentTimeMillis();
        String adPosId = config.adPosId;
        String vAdPosId = config.vAdPosId;
        String posId;
        if (TextUtils.isEmpty(vAdPosId)) {
            posId = adPosId;
        } else {
            posId = vAdPosId;
        }
        if (AdCachePool.getProviderFactory().hasCachedLoader(posId)) {
            AdLogger2.logDebug(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            positionList.remove(config);
            loadFirst(positionList, isFirstRequest);
            long costTime = System.currentTimeMillis() - targetTime;
            if (costTime > 1758610041508L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (isPosIdCached(posId)) {
            AdLogger2.logDebug(tag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            positionList.remove(config);
            loadFirst(positionList, isFirstRequest);
        } else {
            addPosId(posId);
            AdContext requestParams = new AdContext(adPosId);
            String loadingPosId = posId;
            Account loadManager = new Account(AppConfig.getAppContext(), requestParams, new AdContainer(), new AdCallback3() {
                @Override
                public void onAdFailed(String message) {
                    long startTime = System.currentTimeMillis();
                    super.onAdFailed(message);
                    removePosId(loadingPosId);
                    loadedAdConfigs.remove(config);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loadedAdConfigs.size() + StringDecoder.decode("") + loadedAdConfigs.toString());
                    loadFirst(positionList, isFirstRequest);
                    checkQueueFinished(isFirstRequest);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041506L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long startTime = System.currentTimeMillis();
                    super.onAdLoaded();
                    removePosId(loadingPosId);
                    loadedAdConfigs.remove(config);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + loadedAdConfigs.size() + StringDecoder.decode("") + loadedAdConfigs.toString());
                    loadFirst(positionList, isFirstRequest);
                    checkQueueFinished(isFirstRequest);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041506L) {
                        System.out.println(costTime + "");
                    }
                }
            });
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
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    private void handlePreLoadBean(PreLoadBean bean, boolean isFirstRequest) {
        long targetTime = System.currentTimeMillis();
        if (!AdConfigManager.isPreloadEnabled()) {
            AdLogger2.logWarn(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - targetTime;
            if (costTime > 1758610041507L) {
                System.out.println(costTime + "");
            }
            return;
        }
        int adLoadQueueSize = bean.adLoadQueueSize;
        maxLoadCount = adLoadQueueSize;
        AdLogger2.logWithLevel(tag, StringDecoder.decode("") + maxLoadCount, 2);
        List<PreLoadBean.AdConfigBean> positionList = bean.positionList;
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.logDebug(tag, StringDecoder.decode("") + positionList);
        }
        if (positionList != null && !positionList.isEmpty()) {
            if (positionList.size() < maxLoadCount) {
                adLoadQueueSize = positionList.size();
            }
            for (int i = 0; i < adLoadQueueSize; i++) {
                if (positionList.isEmpty()) {
                    long costTime = System.currentTimeMillis() - targetTime;
                    if (costTime > 1758610041507L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }
                loadNext(positionList, positionList.get(0), isFirstRequest);
            }
            long costTime = System.currentTimeMillis() - targetTime;
            if (costTime > 1758610041507L) {
                System.out.println(costTime + "");
            }
            return;
        }
        AdLogger2.logDebug(tag, StringDecoder.decode(""));
        checkQueueFinished(isFirstRequest);
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
    }

    public void requestPositionList() {
        long targetTime = System.currentTimeMillis();
        preloadPositionList();
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
    }

    public String getVAdPosId(String adPosId) {
        long targetTime = System.currentTimeMillis();

        if (preLoadBean != null && preLoadBean.positionList != null && !preLoadBean.positionList.isEmpty() && !TextUtils.isEmpty(adPosId)) {
            for (PreLoadBean.AdConfigBean config : preLoadBean.positionList) {
                if (adPosId.equals(config.adPosId)) {
                    String result = config.vAdPosId;
                    long costTime = System.currentTimeMillis() - targetTime;
                    if (costTime > 1758610041507L) {
                        System.out.println(costTime + "");
                    }
                    return result;
                }
            }
            long costTime = System.currentTimeMillis() - targetTime;
            if (costTime > 1758610041507L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    public void preloadAds() {
        long targetTime = System.currentTimeMillis();
        fetchPreLoadBean(true);
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
    }

    public void requestAd(AdLoadChain loadChain, boolean descFun) {
        long targetTime = System.currentTimeMillis();

        if (loadChain == null) {
            AdLogger2.logWarn(tag, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - targetTime;
            if (costTime > 1758610041508L) {
                System.out.println(costTime + "");
            }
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
                    long costTime = System.currentTimeMillis() - targetTime;
                    if (costTime > 1758610041508L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }

                if (!loadChain.verifyChain()) {
                    AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
                    long costTime = System.currentTimeMillis() - targetTime;
                    if (costTime > 1758610041508L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }
            } else {
                AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
            }
        }

        if (isPosIdCached(bidId)) {
            AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
        } else {
            addPosId(bidId);
            AdLogger2.logDebug(StringDecoder.decode("") + bidId, loadChain.slotName + StringDecoder.decode(""));
            Account loadManager = loadChain.getSlot();
            Account wrappedManager = Account.wrap(loadManager);
            wrappedManager.setAdCallback(new AdCallback3() {
                @Override
                public void onAdLoaded() {
                    long startTime = System.currentTimeMillis();
                    super.onAdLoaded();
                    removePosId(bidId);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041507L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    long startTime = System.currentTimeMillis();
                    super.onAdFailed(message);
                    removePosId(bidId);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041507L) {
                        System.out.println(costTime + "");
                    }
                }
            });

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

        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    public void requestAdDefault(AdLoadChain loadChain) {
        long targetTime = System.currentTimeMillis();
        requestAd(loadChain, true);
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    public void fetchPreLoadBean(boolean isFirstRequest) {
        long targetTime = System.currentTimeMillis();

        if (preloadStarted.compareAndSet(false, true)) {
            AdEventReporter.logStart();
            AdPositionConfigManager.getInstance(AppConfig.getAppContext()).fetchPreLoad(new BidCallback() {
                @Override
                public void onSuccess(Object data) {
                    long startTime = System.currentTimeMillis();
                    handleBean((PreLoadBean) data);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041506L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onFail(String message) {
                    long startTime = System.currentTimeMillis();
                    preloadStarted.set(false);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041506L) {
                        System.out.println(costTime + "");
                    }
                }

                public void handleBean(PreLoadBean bean) {
                    long startTime = System.currentTimeMillis();
                    ConfigAdPreloader.this.preLoadBean = bean;
                    (ConfigAdPreloader.this).handlePreLoadBean(bean, isFirstRequest);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041506L) {
                        System.out.println(costTime + "");
                    }
                }
            });
        } else {
            AdLogger2.logWarn(tag, StringDecoder.decode(""));
        }

        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
    }

    private void addPosId(String posId) {
        long targetTime = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            cachedPosIds.add(posId);
        } finally {
            cacheLock.writeLock().unlock();
        }
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    private void removePosId(String posId) {
        long targetTime = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            cachedPosIds.remove(posId);
        } finally {
            cacheLock.writeLock().unlock();
        }
        long costTime = System.currentTimeMillis() - targetTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    private boolean isPosIdCached(String posId) {
        long targetTime = System.currentTimeMillis();
        try {
            cacheLock.readLock().lock();
            return cachedPosIds.contains(posId);
        } finally {
            cacheLock.readLock().unlock();
            long costTime = System.currentTimeMillis() - targetTime;
            if (costTime > 1758610041508L) {
                System.out.println(costTime + "");
            }
        }
    }

    public boolean isPreloadStarted() {
        long startTime = System.currentTimeMillis();
        boolean result = preloadStarted.get();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public boolean isPositionListLoading() {
        long startTime = System.currentTimeMillis();
        boolean result = positionListLoading.get();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public void startAutoBidding() {
        long startTime = System.currentTimeMillis();
        if (autoBiddingStarted.compareAndSet(false, true)) {
            AdLogger2.logDebug(tag, StringDecoder.decode(""));
            AdPoolManager.getInstance().refreshAds();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    public void handleAdRequest(Account loadManager) {
        long startTime = System.currentTimeMillis();

        if (loadManager == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1758610041508L) {
                System.out.println(costTime + "");
            }
            return;
        }

        String positionTag = loadManager.getPositionTag();
        PositionConfigBean configBean = PositionCacheManager.getPositionConfigWithFallback(positionTag);
        if (configBean != null) {
            if (configBean.isCacheNotEmptyAutoBidding()) {
                AdLoader adLoader = AdCachePool.getConfigFactory().pollMatching(loadManager.getStatusText(), loadManager.getPositionTag(), loadManager.getSlotName(), false);
                if (adLoader == null) {
                    adLoader = AdCachePool.getProviderFactory().findCachedLoader(loadManager.getPoolId());
                }
                if (adLoader == null) {
                    AdLogger2.logInfo(tag, StringDecoder.decode(""));
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1758610041508L) {
                        System.out.println(costTime + "");
                    }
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

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1758610041508L) {
            System.out.println(costTime + "");
        }
    }

    public static ConfigAdPreloader getInstance() {
        long startTime = System.currentTimeMillis();
        ConfigAdPreloader result = SingletonHolder.instance();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1758610041507L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public static class SingletonHolder {
        private static final ConfigAdPreloader INSTANCE = new ConfigAdPreloader();

        private SingletonHolder() {
        }

        public static ConfigAdPreloader instance() {
            long startTime = System.currentTimeMillis();
            ConfigAdPreloader result = INSTANCE;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1758610041507L) {
                System.out.println(costTime + "");
            }
            return result;
        }
    }

}
