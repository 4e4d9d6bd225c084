/*
 * Holds the app's ad configuration as a single shared instance. It keeps a
 * product-ID-to-position-ID mapping, sampling and allow-list settings, rates, strategies and flags
 * taken from a fetched or cached show config. On init the mapping is seeded from a cached map or a
 * bundled asset, then replaced by a remote list fetched in the background; lookups use the remote
 * map whenever it is non-empty and otherwise the local one, under a read-write lock. Config
 * requests feed applyConfig and stamp lastFetchTime, while fetchConfig loads the ad source catalog
 * one request at a time and stamps lastRefreshTime. Many getters read the cached show config from
 * PositionCacheManager on every call instead of using fields.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

public class AdConfigManager {
    /**
     * Twelve hours, 43,200,000 ms; shouldSample and refreshIfExpired measure staleness against it
     * using elapsedRealtime.
     */
    private static final long REFRESH_INTERVAL_MS = 12L * 60 * 60 * 1000;
    private static final long RETRY_INTERVAL_MS = 5 * 60L * 1000;

    /**
     * Guards remoteMap and localMap: the remote mapping callback and loadAssetMapping write under
     * it, and hasMapping and resolvePositionId read under it.
     */
    private final ReadWriteLock mapLock = new ReentrantReadWriteLock();

    /**
     * Remote product-ID-to-position-ID entries; once this map is non-empty, lookups ignore
     * localMap entirely.
     */
    private final Map<String, String> remoteMap = new HashMap<>();

    /**
     * Fallback mapping filled from the cached map or the asset file; it is cleared when a
     * non-empty remote mapping arrives.
     */
    private final Map<String, String> localMap = new HashMap<>();

    /**
     * Keys that have already started a fetch through addKey; entries are never removed here, so
     * each key triggers at most one fetch per process.
     */
    private final static Set<String> requestedKeys = new HashSet<>();

    public List<String> allowList;
    /**
     * Percentage of non-allow-listed keys that shouldSample accepts; at 100 every key passes.
     */
    public int sampleRate = 100;
    /**
     * Raw value from config; getMaxRetry maps anything below 1 to 3.
     */
    public int maxRetry = 3;

    private List<String> whitelist;
    @Deprecated
    private boolean enabledFlag;
    /**
     * Set only by markNeedsRefresh and never reset here; once set, isBlocked returns true whatever
     * the config says.
     */
    private boolean needsRefresh;
    /**
     * Keyed by strategyId and only ever added to, so strategies missing from a newer config remain
     * available.
     */
    private final Map<Integer, AdConfig2.PositionStrategy> strategyMap = new HashMap<>();
    private BigDecimal feeRate;
    private BigDecimal discountRate;
    private Integer bidType;
    /**
     * lastFetchTime is -1 until a config request completes, which turns off shouldSample's
     * staleness check. lastRefreshTime is -1 before any catalog load, 0 after a failed load
     * (forces an immediate retry), and otherwise the elapsedRealtime of the last success or skip.
     */
    private long lastFetchTime = -1, lastRefreshTime = -1;
    /**
     * Set by init when the mapping fetch must wait; scheduleRefresh consumes it once.
     */
    private boolean pendingLoad = false;
    /**
     * True while a catalog load is in flight; set through compareAndSet in fetchConfig and cleared
     * by either callback.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);

    private String sessionId;

    private final AtomicBoolean forceRefreshing = new AtomicBoolean(false);


    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, i.e. on the first
     * getInstance call, and JVM class initialization yields exactly one instance across threads.
     */
    public static class SingletonHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();

        private SingletonHolder() {
        }

        public static AdConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private AdConfigManager() {
    }

    /**
     * Static bridge used by the runnable in scheduleRefresh.
     */
    public static void timedLoad(AdConfigManager adConfigManager) {
        adConfigManager.fetchProductMapping();
    }

    /**
     * SessionState records the sync time before the request and the create time on the callback,
     * both in uptimeMillis. It is reported with rank -1 on failure and rank 0 on a non-empty
     * success.
     */
    private void fetchProductMapping() {
        final SessionState hc = new SessionState();
        hc.setLastSyncTime(SystemClock.uptimeMillis());
        AdPositionConfigManager.getInstance(AppCore.getAppContext()).fetchProdIdMappings(new BidCallback() {
            @Override
            public void onFail(String str) {
                hc.setRank(-1);
                hc.setCreateTime(SystemClock.uptimeMillis());
                AdReporter.reportEmpty(hc);
            }

            @Override
            public void onSuccess(Object obj) {
                onMappingLoaded((List<AdProdID2PosAdIDBean>) obj);
            }

            public void onMappingLoaded(List<AdProdID2PosAdIDBean> list) {
                // An empty list reports nothing and leaves both maps untouched.
                if (list.isEmpty()) return;
                hc.setCreateTime(SystemClock.uptimeMillis());
                hc.setRank(0);
                AdReporter.reportEmpty(hc);
                try {
                    getMapLock(AdConfigManager.this).writeLock().lock();
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        AdProdID2PosAdIDBean adProdID2PosAdIDBean = list.get(i2);
                        // Entries are added to the existing remote map; for a repeated product ID
                        // the later entry wins.
                        getRemoteMap(AdConfigManager.this).put(adProdID2PosAdIDBean.productID, adProdID2PosAdIDBean.positionId);
                    }
                    // Returning here still runs the finally block, so the write lock is released.
                    if (getRemoteMap(AdConfigManager.this).isEmpty()) return;
                    // Once the remote map is populated the local one is no longer consulted, so it
                    // is emptied before the remote map is persisted.
                    getLocalMap(AdConfigManager.this).clear();
                    PositionCacheManager.saveStringMap(getRemoteMap(AdConfigManager.this));
                } finally {
                    getMapLock(AdConfigManager.this).writeLock().unlock();
                }
            }
        });
    }


    /**
     * Prefers the cached map; if that is missing or empty, the bundled asset is parsed on a
     * background thread instead.
     */
    private void loadLocalMapping() {
        Map<String, String> showCountMap = PositionCacheManager.loadShowCountMap();
        if (showCountMap == null || showCountMap.isEmpty()) {
            AsyncExecutor.execute(() -> {
                loadAssetMapping();
            });
            return;
        }
        localMap.putAll(showCountMap);
    }

    /**
     * Reads the cached show config on each call; false when there is no config or no detail.
     */
    public static boolean isSwitchOn() {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();

        if (showConfig != null && showConfig.detail != null) {
            return showConfig.detail.switchOn;
        }

        return false;
    }

    private void refreshIfExpired() {
        // A value of 0 (failed load) refreshes at once and -1 (never loaded) never does. A
        // positive value refreshes after 12 hours: a success stamped at 1,000 ms refreshes once
        // elapsedRealtime exceeds 43,201,000.
        if (lastRefreshTime == 0 || (lastRefreshTime > 0 && (SystemClock.elapsedRealtime() - lastRefreshTime > REFRESH_INTERVAL_MS))) {
            AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
            fetchConfig();
        }
    }

    /**
     * A null config only resets allowList to empty and sampleRate to 100, leaving other fields as
     * they were. A ConfigEvent is posted in both cases, even carrying null.
     */
    private void applyConfig(AdConfig2 config2) {
        if (config2 != null) {
            allowList = config2.allowList;
            sampleRate = config2.sampleRate != null ? config2.sampleRate : 100;
            if (config2.detail != null) {
                whitelist = config2.detail.whitelist;
                enabledFlag = config2.detail.enabled;
            }
            // Both rates are parsed in one try block: if the discount string fails, feeRate is not
            // updated either, and the previous values stay.
            try {
                discountRate = new BigDecimal(config2.discountRateStr);
                feeRate = new BigDecimal(config2.feeRateStr);
            } catch (Exception ignored) {
            }
            String str = config2.encodedSourceList;
            sessionId = config2.sessionId;
            // Only a non-empty encoded source list persists the list, re-initializes the ad
            // manager and reloads adapter configs and bid type; failures in those last two are
            // swallowed.
            if (!TextUtils.isEmpty(str)) {
                PositionCacheManager.saveEncodedSourceList(str);
                AdManager2.init();
                try {
                    ConfigAdapterManager.getInstance().loadAdConfigs();
                    loadBidType();
                } catch (Exception ignored) {
                }
            }
            if (config2.strategies != null && !config2.strategies.isEmpty()) {
                for (AdConfig2.PositionStrategy positionStrategy : config2.strategies) {
                    strategyMap.put(positionStrategy.strategyId, positionStrategy);
                }
            }
            AdLoaderHelper.refreshLoaders(config2);
            // Copied as is; getMaxRetry replaces values below 1.
            maxRetry = config2.maxRetry;
        } else {
            allowList = new ArrayList<>();
            sampleRate = 100;
        }
        EventBus.getDefault().post(new ConfigEvent(config2));
    }

    /**
     * Leaves bidType unchanged when no source config is found, so getBidType can retry later.
     */
    private void loadBidType() {
        AdSourceIDConfig sourceConfig = AdManager2.getInstance().getSourceConfig(StringDecoder.decode(""));
        if (sourceConfig != null) {
            bidType = sourceConfig.bidType;
        }
    }

    /**
     * Clears the in-flight flag, persists the catalog and stamps lastRefreshTime, which starts the
     * 12-hour timer in refreshIfExpired.
     */
    private void onLoadSuccess(Catalog catalog) {
        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + ResultFormatter.format(catalog), 2);
        }
        fetching.set(false);
        PositionCacheManager.saveAdSourceConfig(catalog);
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    /**
     * Parse errors are printed and leave localMap unchanged.
     */
    private void loadAssetMapping() {
        String stringFromAssets = ResourceUtils.readAssets2String(StringDecoder.decode(""));
        if (stringFromAssets != null) {
            List adProdId2PosAdIDBeans = null;
            try {
                adProdId2PosAdIDBeans = JSON.parseArray(stringFromAssets, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adProdId2PosAdIDBeans != null) {
                try {
                    // The lock is released on both the exception path, before rethrowing, and the
                    // normal path after the loop.
                    mapLock.writeLock().lock();
                    for (int i = 0; i < adProdId2PosAdIDBeans.size(); i++) {
                        AdProdID2PosAdIDBean prodId2PosAdId = (AdProdID2PosAdIDBean) adProdId2PosAdIDBeans.get(i);
                        // Existing entries are kept; a repeated product ID overwrites the earlier
                        // value.
                        localMap.put(prodId2PosAdId.productID, prodId2PosAdId.positionId);
                    }
                } catch (Throwable th) {
                    mapLock.writeLock().unlock();
                    throw th;
                }
                mapLock.writeLock().unlock();
            }
        }
    }

    /**
     * Static bridge used by the requestConfig callbacks.
     */
    public static void setConfig(AdConfigManager adConfigManager, AdConfig2 adConfig) {
        adConfigManager.applyConfig(adConfig);
    }

    /**
     * Clears the in-flight flag and sets lastRefreshTime to 0, so the next refreshIfExpired call,
     * reached through shouldSample, retries immediately.
     */
    private void onConfigError(VolleyError volleyError) {
        AdLogger2.error(StringDecoder.decode(""), StringDecoder.decode("") + volleyError.getMessage(), 2);
        fetching.set(false);
        lastRefreshTime = 0;
    }

    /**
     * Returns the live map without locking; callers take the lock from getMapLock themselves, as
     * the mapping callback does.
     */
    public static Map getRemoteMap(AdConfigManager adConfigManager) {

        return adConfigManager.remoteMap;
    }

    /**
     * Null when there is no cached config or detail.
     */
    public static Double getFloorPrice() {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        if (showConfig != null && showConfig.detail != null) {
            return showConfig.detail.floorPrice;
        }
        return null;
    }

    public AdConfig2.ServerConfig getServerConfig() {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        return showConfig != null ? showConfig.serverConfig : null;
    }

    public static Map getLocalMap(AdConfigManager adConfigManager) {

        return adConfigManager.localMap;
    }

    /**
     * False for empty input or an absent whitelist; the whitelist comes from the detail of the
     * last applied config.
     */
    public boolean containsWhitelist(String str) {
        if (TextUtils.isEmpty(str)) return false;
        if (whitelist == null || whitelist.size() <= 0) return false;
        boolean contains = whitelist.contains(str);
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode("") + contains);
        return contains;
    }

    /**
     * With no match list in the cached config, the answer is enabledFlag regardless of str.
     * Otherwise matching ignores case: list ["Foo"] with "foo" gives true, and an empty list gives
     * false.
     */
    public boolean containsIgnoreCase(String str) {
        List<String> emptyList;

        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();

        if (showConfig != null && showConfig.detail != null) {

            emptyList = showConfig.detail.matchList;

        } else {

            emptyList = null;

        }

        if (emptyList == null) return enabledFlag;

        for (String str2 : emptyList) {
            if (str2.equalsIgnoreCase(str)) return true;
        }
        return false;
    }

    public boolean getEnabledFlag() {
        return enabledFlag;
    }

    /**
     * needsRefresh takes priority over the config's blocked value.
     */
    public boolean isBlocked() {
        if (needsRefresh) {
            AdLogger2.info(AdReporter.TAG, StringDecoder.decode(""));
            return true;
        }
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        if (showConfig != null && showConfig.detail != null) {
            return showConfig.detail.blocked;
        }
        return false;
    }

    /**
     * Returns early for the special key, a key already requested, a fetch in flight or no network.
     * The key is recorded before fetchConfig runs, so a failed fetch does not let the same key
     * retry.
     */
    public synchronized void addKey(String str) {
        if (StringDecoder.decode("").equals(str)) return;
        if (requestedKeys.contains(str)) return;
        if (fetching.get()) return;
        if (!DeviceUtils2.isNetworkConnected(AppCore.getAppContext())) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode(""));
            return;
        }
        AdLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode(""));
        requestedKeys.add(str);
        fetchConfig();
    }


    /**
     * Retries the source-config lookup while bidType is unset and falls back to 1.
     */
    public int getBidType() {
        if (bidType == null) {
            loadBidType();
        }
        if (bidType == null) {
            return 1;
        }
        return bidType;
    }

    /**
     * Returns "" only when there is no cached config; otherwise channelId is returned as stored.
     */
    public String getChannelId() {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        return showConfig != null ? showConfig.channelId : "";
    }

    /** The SDK's config lets it preload ads (the preload pool is on); not before the config is registered. */
    public static boolean isPreloadEnabled() {
        AdConfig3 config = AppCore.getParams();
        return config != null && config.isPreload();
    }

    /**
     * Whether the ads preloaded for a position may be handed to another position of the same id:
     * the show config lists the position with partial loads allowed.
     */
    public boolean isSharedDeliveryEnabled(String positionId) {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        if (showConfig == null || showConfig.detail == null || showConfig.detail.positions == null) {
            return false;
        }
        // Null position IDs are skipped, and the first matching entry decides the result.
        for (AdConfig2.PositionItem item : showConfig.detail.positions) {
            if (item.positionId != null && item.positionId.equals(positionId)) {
                return item.partialLoadAllowed;
            }
        }
        return false;
    }

    /**
     * For example, 0 or -2 gives 3 and 5 gives 5.
     */
    public int getMaxRetry() {
        return maxRetry < 1 ? 3 : maxRetry;
    }

    /**
     * Starts a catalog load unless the cache is from today, refresh is not paused and a skip
     * window applies. The windows are an unknown manufacturer between 00:00 and 00:10 local time,
     * or a stored timestamp within the last two hours. Skipping still stamps lastRefreshTime,
     * restarting the 12-hour timer.
     */
    public void refreshDaily() {
        boolean isToday = PositionCacheManager.isCachedToday();
        if (isToday && !AppCore.isRefreshPaused()) {
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            if (DeviceUtils2.isManufacturerUnknown() && h == 0 && m <= 10 && m >= 0) {
                AdLogger2.debug(null, StringDecoder.decode(""));
                lastRefreshTime = SystemClock.elapsedRealtime();
                return;
            }
            long byKey = KeyValueStore.getStore(StringDecoder.decode("")).decodeLong(StringDecoder.decode(""));
            // Uses wall-clock milliseconds: stored at 10:00 and now 11:30 gives 5,400,000, below
            // 7,200,000, so the load is skipped.
            if (byKey > 0 && System.currentTimeMillis() - byKey < 7200000) {
                AdLogger2.debug(null, StringDecoder.decode(""));
                lastRefreshTime = SystemClock.elapsedRealtime();
                return;
            }
        }
        fetchConfig();
    }

    /**
     * Defaults to 1 when never parsed and keeps that default in the field.
     */
    public BigDecimal getFeeRate() {
        if (feeRate == null) feeRate = BigDecimal.valueOf(1L);
        return feeRate;
    }

    public BigDecimal getDiscountRate() {
        if (discountRate == null) discountRate = BigDecimal.valueOf(1L);
        return discountRate;
    }

    /**
     * Clears the flag before dispatching, so the deferred mapping fetch runs at most once, on a
     * background executor.
     */
    public void scheduleRefresh() {
        if (pendingLoad) {
            pendingLoad = false;
            AsyncExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    AdConfigManager.timedLoad(AdConfigManager.this);
                }
            });
        }
    }

    /**
     * Uses the remote map when it is non-empty and otherwise the local one, with no merging:
     * remote {A→1} and local {B→2} gives false for "B".
     */
    public boolean hasMapping(String str) {
        Map<String, String> mergedMap;

        try {
            mapLock.readLock().lock();
            mergedMap = localMap;
            if (remoteMap != null && !remoteMap.isEmpty())
                mergedMap = remoteMap;

            if (mergedMap == null) {
                return false;
            }
            return mergedMap.containsKey(str);
        } finally {
            mapLock.readLock().unlock();
        }
    }

    public void markNeedsRefresh() {
        needsRefresh = true;
    }

    /**
     * Returns the mapped position ID, or the input itself when it is unmapped or mapped to an
     * empty string; the finally block releases the read lock on every path.
     */
    public String resolvePositionId(String str) {
        try {
            mapLock.readLock().lock();
            Map<String, String> mergedMap = localMap;
            if (remoteMap != null && !remoteMap.isEmpty()) mergedMap = remoteMap;
            if (mergedMap != null) {
                if (mergedMap.containsKey(str)) {
                    String abTestId = mergedMap.get(str);
                    if (!TextUtils.isEmpty(abTestId)) return abTestId;
                }
            }
        } finally {
            mapLock.readLock().unlock();
        }
        return str;
    }

    public boolean isAutoFill() {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        if (showConfig != null && showConfig.detail != null)
            return showConfig.detail.autoFill;
        return false;
    }

    public String getSpecialTag() {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        if (showConfig != null) {
            return showConfig.specialTag;
        }
        return "";
    }

    public boolean isSilent() {
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        if (showConfig != null && showConfig.detail != null)
            return showConfig.detail.silent;
        return false;
    }

    /**
     * Before sampling, a config request starts if the last fetch is older than 12 hours, and
     * refreshIfExpired may reload the catalog. Allow-listed keys always pass; other keys pass when
     * the random draw is below sampleRate.
     */
    public boolean shouldSample(String str) {
        if (lastFetchTime >= 0 && SystemClock.elapsedRealtime() - lastFetchTime > REFRESH_INTERVAL_MS) {
            requestConfig();
        }
        refreshIfExpired();
        if (allowList == null || !allowList.contains(str)) {
            // Draws from 0 to 98: with sampleRate 30, the values 0 through 29 pass, 30 of 99.
            int nextInt = new Random().nextInt(99);
            System.out.println(nextInt);
            if (sampleRate != 100) {
                AdLogger2.debug(AdReporter.TAG, str + StringDecoder.decode("") + sampleRate);
            }
            int rate = sampleRate;
            if (nextInt < rate) {
                if (rate != 100) {
                    AdLogger2.debug(AdReporter.TAG, str + StringDecoder.decode(""));
                }
                return true;
            }
            if (rate != 100) {
                AdLogger2.debug(AdReporter.TAG, str + StringDecoder.decode(""));
            }
            return false;
        }
        AdLogger2.debug(AdReporter.TAG, str + StringDecoder.decode(""));
        return true;
    }

    public void fetchConfig() {
        // Only one load can be in flight; concurrent calls return without queueing a second
        // request.
        if (fetching.compareAndSet(false, true)) {
            AdStrategyManager.getInstance().loadStrategies(catalog -> onLoadSuccess(catalog),
                    volleyError -> onConfigError(volleyError));
        }
    }

    public AdConfig2.PositionStrategy getStrategy(int i) {
        // An unknown ID yields the default strategy from defaultInstance.
        return strategyMap.containsKey(i) ? strategyMap.get(i) : AdConfig2.PositionStrategy.defaultInstance();
    }

    public void clearCache() {
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Preloads ads and seeds the local mapping first. The remote mapping fetch then either runs
     * 3000 ms later, when the app is ready and mapping is not deferred, or waits for
     * scheduleRefresh via pendingLoad.
     */
    public void init() {
        AdManager2.preload();
        loadLocalMapping();
        if (AppCore.getParams().isMappingEnabled()) {
            if (AppCore.isReady() && !AppCore.getParams().isMappingDeferred()) {
                AsyncExecutor2.schedule(() -> fetchProductMapping(), 3000L);
            } else {
                // loaded later through scheduleRefresh()
                pendingLoad = true;
            }
        }
    }

    /**
     * Applies the cached config only if it exists, refresh is not paused and the show-count
     * timestamp is under 30 minutes (1,800,000 ms) old; otherwise it requests from the server. A
     * timestamp 20 minutes old applies the cache and restarts lastFetchTime.
     */
    public void refreshOrLoad() {
        forceRefreshing.set(true);
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        if (showConfig == null || AppCore.isRefreshPaused()) {
            forceRefreshing.set(false);
            requestConfig();
            return;
        }
        long showCountTimestamp = PositionCacheManager.getShowCountTimestamp();
        if (showCountTimestamp <= 0 || System.currentTimeMillis() - showCountTimestamp >= 30 * 60 * 1000) {
            forceRefreshing.set(false);
            requestConfig();
            return;
        }
        forceRefreshing.set(false);
        applyConfig(showConfig);
        lastFetchTime = SystemClock.elapsedRealtime();
        AdLogger2.debug(null, StringDecoder.decode(""));
    }

    public void requestConfig() {
        ConfigClient.getInstance(AppCore.getAppContext()).request(new BidCallback() {
            @Override
            public void onFail(String str) {
                // A failure falls back to the cached config, which may be null and then resets
                // allowList and sampleRate. lastFetchTime becomes 0, so shouldSample requests
                // again once elapsedRealtime passes 12 hours.
                AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
                setConfig(AdConfigManager.this, showConfig);
                setLastFetchTime(AdConfigManager.this, 0L);
            }

            @Override
            public void onSuccess(Object obj) {
                onConfigLoaded((AdConfig2) obj);
            }

            // Applies the config before caching it, then configures stats reporting from its
            // detail when present.
            public void onConfigLoaded(AdConfig2 adConfig) {
                setConfig(AdConfigManager.this, adConfig);
                PositionCacheManager.saveShowConfig(adConfig);
                setLastFetchTime(AdConfigManager.this, SystemClock.elapsedRealtime());
                if (adConfig.detail != null) {
                    StatsReporter3.report(adConfig.detail.statsMode, adConfig.detail.statsInterval,
                            adConfig.detail.statsRate, adConfig.detail.statsLimit);
                }
            }
        });
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static long setLastFetchTime(AdConfigManager adConfigManager, long j) {
        adConfigManager.lastFetchTime = j;
        return j;
    }

    public static ReadWriteLock getMapLock(AdConfigManager adConfigManager) {

        return adConfigManager.mapLock;
    }
}
