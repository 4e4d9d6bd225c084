package unnamed;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载状态包装类，持有加载器、广告链、回调与状态标志。
 */
public class Account {

    private static final int FLAG_ACTIVE       = 1;
    private static final int FLAG_LOADING2      = 1 << 10;
    private static final int FLAG_BIDDING_SKIP    = 1 << 11;
    private static final int FLAG_CACHED2       = 1 << 1;
    private static final int FLAG_CLOSED       = 1 << 5;
    private static final int FLAG_EXPIRED      = 1 << 7;
    private static final int FLAG_FAILED       = 1 << 3;
    private static final int FLAG_CACHED       = 1 << 2;
    private static final int FLAG_REPORTED   = 1 << 9;

    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");

    private static final AdLogger LOG_HELPER = new AdLogger();

    public static long loadTimeoutMillis = 5000L;
    
    private long lastLoadTime2;
    private AdLoader cachedLoader2;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private final Handler mMainHandler;
    private LoadCallback callback;
    /**
     * 是否处于请求中
     */
    public volatile boolean isRequesting;
    public String adPosName;
    private String mSecondaryId;
    private AdChain adListener;
    private boolean isSkipped;
    private long lastShowTime;
    private final AtomicBoolean isLoadingAtomic;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private boolean isInitialized;
    private final AdDispatcher loadReporter;
    private final String logTag2;
    private long loadStartTime;
    private String vAdPosId;
    private String logPrefix;

    private final Map<String, AdHolder> entryCache = new ConcurrentHashMap<>();
    private List<AdCallback4> adListeners = new CopyOnWriteArrayList<>();
    private AdCloseCallback adInfo;
    private AdLoader cachedLoader = null;
    private Context appContext;
    private AdConfig4 configProvider;

    public static AdLoader getCachedLoader2(Account wrapper) {
        return wrapper.cachedLoader2;
    }

    public static AdChain getChain(Account wrapper) {
        return wrapper.adListener;
    }

    public static boolean setInitialized(Account wrapper, boolean isInitialized) {
        boolean result = wrapper.isInitialized = isInitialized;
        return result;
    }

    private void prepareLoader(PositionConfigBean stgApiResult, AdLoader loader) {
        AdContext helper = new AdContext();
        helper.setAccount(this);
        helper.setSessionId(logTag2);
        helper.setAdInfo(adInfo);
        helper.setContext(appContext);
        helper.setConfigProvider(configProvider);
        helper.setUserName(stgApiResult.getStgId());
        helper.setVersionCode(stgApiResult.getAdPositionType());
        helper.setLevel(loader.getBidType() == 0 ? 0 : 1);
        helper.setDisplayName(loader.getDisplayName());
        adListener = AdFactory.create(helper, loader);
        appendLog(StringDecoder.decode("") + loader.getSource().getSourceName());
        appendLog(StringDecoder.decode("") + loader.getBidType());
        appendLog(StringDecoder.decode("") + loader.getPositionId());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getStatusText());
        loadReporter.prepare(stgApiResult);
        adListener.onCancel();
    }

    private void markInitialized() {
        mMainHandler.removeCallbacksAndMessages(null);
        isLoadingAtomic.compareAndSet(true,false);
        isInitialized = true;
    }

    public static String setVAdPosId(Account wrapper, String vAdPosId) {
        String result = wrapper.vAdPosId = vAdPosId;
        return result;
    }

    public static String getLogTag2(Account wrapper) {
        String result = wrapper.logTag2;
        return result;
    }

    private void loadWithCallback(final AdLoaderFactory.LoadParams params, final Runnable onLoadCallback) {
        AdLoaderFactory.loadBidAds(params, chain -> onLoadCallback(onLoadCallback, chain));
    }

    public static void dispatchEvent(Account wrapper, AdError2 error) {
        wrapper.handleAdError(error);
    }

    private void setChainAndRun(AdChain listener, Runnable callback) {
        adListener = listener;
        callback.run();
    }

    public static void reportLoadResult(Account wrapper, String loadType) {
        wrapper.handleLoadResult(loadType);
    }

    public static void logPair(String tag, String message) {
        LOG_HELPER.record(tag, message);
    }

    private void bindLoader(PositionConfigBean api) {
        if (cachedLoader != null && adListener != null) {
            cachedLoader.setAdChain(adListener);
            if (cachedLoader.getAdInfo() != null) {
                cachedLoader.setTarget(cachedLoader.getAdInfo().getTarget());
            } else {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            }
        } else {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + cachedLoader + StringDecoder.decode("") + adListener, 2);
        }
    }

    public static void logMessage(String message) {
        LOG_HELPER.recordMessage(message);
    }

    public static void notifyUpdate(Account wrapper) {
        wrapper.handleUpdate();
    }

    /**
     * 返回两个加载器中得分较高者，任一为空时返回另一个。
     */
    private AdLoader pickBetterLoader(AdLoader loader, AdLoader other) {
        if (other != null) {
            if (loader != null) {
                if (loader.getScore() >= other.getScore()) {
                    return loader;
                }
                return other;
            }
            return other;
        }
        return loader;
    }

    private void reportAdError(AdError2 error) {
        loadReporter.reportError(this, getLoadedAd(), error);
    }

    public static void dispatchLoad(Account wrapper, String type, PositionConfigBean api, Runnable onLoadCallback) {
        wrapper.performLoad(type, api, onLoadCallback);
    }

    public int getPriority() {
        if (isFlagOne()) {
            return 2;
        }
        if (isFlag1024()) {
            return 3;
        }
        if (isClicked()) {
            return 4;
        }
        if (isClosed()) {
            return 5;
        }
        if (canShow()) {
            return 6;
        }
        if (isInvalid()) {
            return 7;
        }
        return -1;
    }

    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long loadStartTime, long lastLoadTime) {
        clearLoadState();
        addLoadFlags(1 << 6);
        this.highEcpmItem = item;
        this.loadStartTime = loadStartTime;
        this.lastLoadTime2= lastLoadTime;
        updateState();
    }

    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    public void setupAdCallback(AdCallback4 callback) {
        adInfo = new AdCloseCallback(callback, adListeners) {

            private void reportRequest() {
                getDispatcher(Account.this).dispatch(Account.this, Account.this.getLoadedAd());
            }

            @Override
            public void onAdClosed() {
                setSkipToast(Account.this, true);
                super.onAdClosed();
            }

            @Override
            public void onAdFailed(String message) {
                Logger2.debug(logTag(Account.this), Account.this + StringDecoder.decode("") + message);
                if (Account.this.isTracking()) {
                    AdEventTracker.onLoadFailed(getLogTag2(Account.this), message);
                }
                clearFlags(Account.this);
                if(StringDecoder.decode("").equals(message)){
                    Account.this.isRequesting = true;
                }
                super.onAdFailed(message);
            }

            @Override
            public void onAdLoaded() {
                AdLoader loader = Account.this.getLoadedAd();
                AdCacheManager.onLoadResult(Account.this, loader);
                Logger2.debug(logTag(Account.this), Account.this + StringDecoder.decode("") + (loader != null ? loader.getEcpmLevel()  : -1));
                if (Account.this.isBelowEcpmLimit(null, loader)) {
                    onAdFailed(StringDecoder.decode(""));
                    AdErrorReporter.reportAdNotify(loader.getRequestId(), 2, StringDecoder.decode(""));
                    return;
                }

                if (Account.this.isTracking()) {
                    AdEventTracker.reportLoaderInfo(getLogTag2(Account.this), Account.this.getLoadedAd());
                }
                clearFlags(Account.this);
                super.onAdLoaded();
                if (Account.this.isCacheEligible() && loader != null && !loader.isUsed() && !loader.isDisabled() && loader.getBidType() != 0)  {
                    if (Account.this.isTimedOut()) {
                        AdCachePool.getDescriptorFactory().cacheLoader(Account.this.adPosName, loader);
                    } else {
                        AdCachePool.getProviderFactory().storeLoader(Account.this.adPosName, loader);
                    }
                }
            }

            @Override
            public void onAdLoadStart() {
                AdEventTracker.onLoadStart(getLogTag2(Account.this));
                MainThreadExecutor.execute(() -> reportRequest());
                super.onAdLoadStart();
            }

            @Override
            public void onAdError(AdError2 error) {
                AdEventTracker.onError(getLogTag2(Account.this), error);
                dispatchEvent(Account.this, error);
                super.onAdError(error);
            }
        };
    }
}
