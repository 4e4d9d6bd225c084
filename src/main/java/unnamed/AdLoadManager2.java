package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoadManager2 {
    private int loadState;
    private AdLoadChain adListener;
    private boolean autoLoad = false;
    private AdLoader cachedLoader = null;
    private AdLoader cachedLoader2;
    private long lastLoadTime2;
    private boolean loading;
    private int loadFlags = 0;
    private String vAdPosId;
    private boolean isSkipped;
    private String mSecondaryId;
    private AdListener2 adInfo;
    private AdRequestState listener;
    private AdContainer adCallback;
    private String logPrefix;
    private StringBuilder logBuilder;
    private final String logTag2;
    private final AdRequestMonitor loadReporter;
    private AdCallback2 callback;
    public volatile boolean sharedFlag;

    public boolean canShow() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(4);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    // 对外设置
    public void setLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        addLoadFlags(8);
        cachedLoader2 = loader;
        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isPaused() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(16);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public AdLoader fetchLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader result = null;
        AdLoader loader = adListener != null ? adListener.peekBestLoader() : null;

        // 如果开启自动加载但没有可用广告，尝试获取新的
        if (autoLoad && (loader == null || loader.isStale())) {
            loader = getBestLoader();
            result = loader;
        } else {
            result = loader;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void clearDisplayState() {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        addLoadFlags(512);
        addLoadFlags(32);
        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isInvalid() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(2048);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    private HighEcpmResult bidStrategy;

    public void setBidStrategy(HighEcpmResult result) {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        this.bidStrategy = result;
        addLoadFlags(1024);
        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public AdSourceType2 getAdData() {
        long startTime = System.currentTimeMillis();
        AdSourceType2 result = null;
        AdLoader loader = fetchLoader();
        if (loader != null) {
            result = loader.getSourceType();
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1758610041605L) {
                System.out.println(executionTime + "");
            }
            return result;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return null;
    }

    public void resetAfterLoad() {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        addLoadFlags(2048);

        addLoadFlags(2);

        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public AdContainer getAdCallback() {
        long startTime = System.currentTimeMillis();
        AdContainer result = adCallback;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    private final Map<String, AdRequestContext> entryCache = new ConcurrentHashMap<>();

    public boolean isStrategyEnabled(String strategyNum) {
        long startTime = System.currentTimeMillis();
        boolean result = getOrCreateEntry(strategyNum).isEnabled();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public boolean hasValidCache() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(4);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public String getStateAsString() {
        long startTime = System.currentTimeMillis();
        String result = String.valueOf(loadState);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean result = isSkipped;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public String getStatusText() {
        long startTime = System.currentTimeMillis();
        String result = String.valueOf(loadState);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void resetPending() {
        long startTime = System.currentTimeMillis();
        addLoadFlags(16);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public void resetFlags256() {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        addLoadFlags(256);
        addLoadFlags(32);
        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public AdRequestContext getOrCreateEntry(String turnNum) {
        long startTime = System.currentTimeMillis();
        AdRequestContext result = null;
        if (entryCache.containsKey(turnNum)) {
            result = entryCache.get(turnNum);
        } else {
            AdRequestContext entry = new AdRequestContext();
            entry.setSampled(AdConfigManager.getInstance().shouldSample(logTag2));
            entryCache.put(turnNum, entry);
            result = entry;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public int getState() {
        long startTime = System.currentTimeMillis();
        int result = loadState;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public boolean isVisible() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(32);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public int getEntryPriority(String tag) {
        long startTime = System.currentTimeMillis();
        int result = getOrCreateEntry(tag).getPriority();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public boolean isTimedOut() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(64);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public AdRequestInfo getAdRequest() {
        long startTime = System.currentTimeMillis();
        AdRequestInfo result = loadReporter.getRequestInfo();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void showLoadedAd() {
        long startTime = System.currentTimeMillis();
        AdLoader bestLoader = fetchLoader();
        onLoadFinished(bestLoader);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isBelowEcpmLimit(PositionConfigBean config, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        if (loader == null || !loader.isAvailable()) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1758610041605L) {
                System.out.println(executionTime + "");
            }
            return false;
        }

        if (config == null) {
            config = PositionCacheManager.getPositionConfigWithFallback(logTag2);
        }

        double ecpmLimit = config != null ? config.getBidEcpmLimit() : -1;
        AdLoggerDebug.debug(StringDecoder.decode(""), StringDecoder.decode("") + logTag2 + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + ecpmLimit);

        result = loader.getEcpm() < ecpmLimit;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public String getEntryText(String strategyNum) {
        long startTime = System.currentTimeMillis();
        String result = getOrCreateEntry(strategyNum).getText();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void showAdWithCallback(Activity activity, AdContainer callback) {
        long startTime = System.currentTimeMillis();
        showAdInternal(activity, -1, callback);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
    }

    public void showAdAtPosition(Activity activity, int containerId) {
        long startTime = System.currentTimeMillis();
        showAdInternal(activity, containerId, null);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
    }
    public String appendLog(String message) {
        long startTime = System.currentTimeMillis();
        String result = null;
        if (!AppCore.isLogEnabled()) {
            String emptyResult = StringDecoder.decode("");
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1758610041604L) {
                System.out.println(executionTime + "");
            }
            return emptyResult;
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(message);
        logBuilder.append("\n");
        result = logBuilder.toString();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public String getScene() {
        long startTime = System.currentTimeMillis();
        String result = logPrefix;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public String getSlotName() {
        long startTime = System.currentTimeMillis();
        String result = vAdPosId;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public boolean isClosed() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(512);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void dispatchEvent(String source) {
        long startTime = System.currentTimeMillis();
        AdLoaderRepository caller = getLoaderRepository();
        if (isTimedOut()) {
            AdCachePool.getDescriptorFactory().dispatch(source, caller);
        } else if (isFlag1024()) {
            AdCachePool.getLoaderFactory().dispatch(source, caller);
        } else {
            AdCachePool.getProviderFactory().dispatch(source, caller);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean tryShow(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        if (adListener != null) {
            result = adListener.isHead(loader);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1758610041605L) {
                System.out.println(executionTime + "");
            }
            return result;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return false;
    }

    public boolean isClicked() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(256);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public AdLoader createLoader(String adType, String sourceType, int turnNum) {
        long startTime = System.currentTimeMillis();
        AdLoader result = null;
        result = getLoaderRepository().createLoader(adType, sourceType, turnNum);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public AdLoadChain getAdSource() {
        long startTime = System.currentTimeMillis();
        AdLoadChain result = adListener;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void setListener(AdRequestState listener) {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        addLoadFlags(4);
        this.listener = listener;
        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public void resetDisplay() {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        addLoadFlags(2);
        addLoadFlags(128);
        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public String getStateLabel() {
        long startTime = System.currentTimeMillis();
        String result = String.valueOf(loadState);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(2);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public BaseAdListener getAdInfo() {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adInfo;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void showAdInternal(Activity activity, int containerId, AdContainer callback) {
        long startTime = System.currentTimeMillis();
        if (callback != null) {
            this.adCallback = callback;
        }

        AsyncExecutor2.postToMain(() -> showAd(activity, containerId));
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
    }

    public void resetVisibility() {
        long startTime = System.currentTimeMillis();
        clearStateFlags();
        addLoadFlags(32);
        loadAd();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    // 选择最佳Loader
    public AdLoader selectBestLoader(boolean isFallbackEnabled, boolean hasPriority) {
        long startTime = System.currentTimeMillis();
        String sourceKey = getSourceKey();
        String stateLabel = getStateLabel();
        String statusText = getStatusText();
        String stateText = getStateAsString();

        List<AdLoader> candidates = new ArrayList<>();

        if (isFallbackEnabled) {
            AdLoader descriptorLoader = AdCachePool.getDescriptorFactory()
                    .createDescriptor(stateLabel, hasPriority);
            candidates.add(descriptorLoader);
        }

        AdLoader configLoader = AdCachePool.getConfigFactory()
                .createConfigLoader(statusText, getPositionTag(), getSlotName(), hasPriority);
        candidates.add(configLoader);

        AdLoader providerLoader = AdCachePool.getProviderFactory()
                .createProviderLoader(sourceKey, hasPriority);
        candidates.add(providerLoader);

        PositionConfigBean config = PositionCacheManager.getPositionConfigWithFallback(logTag2);
        boolean canShowAd = AdPoolManager.getInstance().canShowAd(logTag2, config);
        if (canShowAd) {
            AdLoader fallbackLoader = AdCachePool.getLoaderFactory()
                    .createFallbackLoader(stateText);
            candidates.add(fallbackLoader);
        }

        Collections.sort(candidates, new AdLoaderComparator());
        AdLoader result = candidates.get(0);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041605L) {
            System.out.println(executionTime + "");
        }
        return result;
    }
}
