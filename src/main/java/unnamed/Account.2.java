package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class Account {

    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_CACHED2 = 1 << 1;
    private static final int FLAG_CACHED = 1 << 2;
    private static final int FLAG_FAILED = 1 << 3;
    private static final int FLAG_LOAD_TIMEOUT = 1 << 4;
    private static final int FLAG_CLOSED = 1 << 5;
    private static final int FLAG_CACHE_HIT = 1 << 6;
    private static final int FLAG_EXPIRED = 1 << 7;
    private static final int FLAG_LOADING = 1 << 8;
    private static final int FLAG_REPORTED = 1 << 9;
    private static final int FLAG_LOADING2 = 1 << 10;
    private static final int FLAG_BIDDING_SKIP = 1 << 11;

    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");
    public static long loadTimeoutMillis = 5 * 1000L;
    private static final AdLogger LOG_HELPER = new AdLogger();

    // 加载状态标识
    private final AtomicBoolean isLoadingAtomic;
    // 加载状态标识
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    // 广告请求监控
    private final AdRequestMonitor loadReporter;
    private final String logTag;
    private final String logTag2;
    private long loadStartTime;
    private long lastLoadTime2;
    private long lastShowTime;
    public String adPosName;
    private String vAdPosId;
    private String mSecondaryId;
    private int loadState;
    private String adPositionTypeName;
    private AdContainer adCallback;
    private AdCallbackTask adInfo;
    private String logPrefix;
    private Context appContext;
    private AdLoadChain adListener;
    private AdContext adReporter;
    private AdLoader cachedLoader2;
    private boolean isSkipped;
    private HighEcpmResult bidStrategy;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    // 加载广告
    private void performLoad(@Nullable PositionConfigBean positionConfig, String secondaryId) {
        final long startTime = System.currentTimeMillis();
        this.lastShowTime = SystemClock.uptimeMillis();
        final int activeVal = positionConfig != null ? positionConfig.getBidStrategyType() : 0;
        AdLogger2.log(logPrefix, StringDecoder.decode("") + getPositionTag() + StringDecoder.decode("") + BidRequestBuilder.strategyName(activeVal), 2);
        this.mSecondaryId = secondaryId;

        if (isFlagOne()) {
            final SessionState sessionState = new SessionState();

            sessionState.setTag(this.logTag2);
            sessionState.setSecondaryId(secondaryId);
            AdReporter.report(sessionState);

            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                this.loadState = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                this.loadReporter.begin(positionConfig, secondaryId);
                this.adPosName = resolveAdPosName();

                if (!TextUtils.isEmpty(this.vAdPosId)) {
                    if (AdStateManager.getInstance().isPending(this.vAdPosId, this)) {
                        AdLogger2.logInfo(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                        return;
                    }

                    AdLogger2.logInfo(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
                }
            }

            if (!this.isLoadingAtomic.compareAndSet(false, true)) {
                AdLogger2.logDebug(this.logPrefix, StringDecoder.decode(""));
                if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                return;
            }

            if (!isChainComplete()) {
                final AdLoader loader = fetchLoader();
                if (loader != null && (!loader.isExpired() && !isBelowEcpmLimit(positionConfig, loader)) && !LoaderEntry.isDisabled(loader)) {
                    AdLogger2.logDebug(this.logPrefix, StringDecoder.decode(""));
                    if (this.adInfo != null) {
                        this.adInfo.onAdLoaded();
                    }
                    if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                    return;
                }
            }

            String callbackGroup = getAdCallback() != null ? getAdCallback().getGroup() : null;
            this.loadReporter.setGroup(callbackGroup);
            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                this.loadState = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                AdLoader loader = this.requestLoader(positionConfig, false);
                if (loader != null && !this.isBelowEcpmLimit(positionConfig, loader)) {
                    this.showLoaderAd(positionConfig, loader, secondaryId);
                    if (!BidRequestBuilder.isBidStrategy(activeVal)) {
                        BidRequestBuilder.Builder builder = BidRequestBuilder.newBuilder()
                                .setLogTag(this.logTag)
                                .setSubTag(this.logTag2)
                                .setAdPositionType(this.loadState)
                                .setSecondaryId(secondaryId)
                                .setEcpm(this.getEcpm())
                                .setPriority(this.getPriority())
                                .setBidStrategyType(activeVal);
                        AdPositionConfigManager.getInstance(this.appContext).loadPositionConfig(builder.build());
                    }

                    if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                    return;
                }
            }
        }

        if (isFlagEight() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            this.loadState = positionConfig.getAdPositionType();
            this.adPositionTypeName = positionConfig.getAdPositionTypeName();
            this.adPosName = resolveAdPosName();
            if (cachedLoader2 != null) {
                applyCachedLoader(positionConfig, cachedLoader2);
                AdLogger2.logInfo(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
            }
            if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
            return;
        }

        if (isFlag128() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            AdLoader loader = this.requestLoader(positionConfig, true);
            if (loader != null && !this.isBelowEcpmLimit(positionConfig, loader)) {
                AdLogger2.logWarn(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
                this.loadReporter.record(positionConfig);
                if (this.adInfo != null) {
                    this.adInfo.onAdLoaded();
                }
                if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                return;
            }
        }

        AdLogger2.logInfo(this.logPrefix, StringDecoder.decode("") + this.logTag2 + StringDecoder.decode(""));
        RequestTracker entry = this.getOrCreateEntry(secondaryId);
        entry.setStartTime(SystemClock.uptimeMillis());

        int adPositionType = 0;
        if (positionConfig != null) {
            adPositionType = positionConfig.getAdPositionType();
        }
        this.loadState = adPositionType;
        BidRequestBuilder.Builder builder = BidRequestBuilder.newBuilder()
                .setLogTag(this.logTag)
                .setSubTag(this.logTag2)
                .setAdPositionType(this.loadState)
                .setSecondaryId(secondaryId)
                .setEcpm(this.getEcpm())
                .setPriority(this.getPriority())
                .setBidStrategyType(activeVal)
                .setCallback(new AdLoadCallback(this, secondaryId));

        AdPositionConfigManager.getInstance(this.appContext).loadPositionConfig(
                builder.setEnabled(this.adCallback != null && this.adCallback.isEnabled()).build());
        if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
    }

    public static String getLogTag(Account account) {
        long startTime = System.currentTimeMillis();
        String logTag = account.logTag;
        if (System.currentTimeMillis() - startTime > 1758610041606L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
        return logTag;
    }

    public static Context getAppContext(Account account) {
        long startTime = System.currentTimeMillis();
        Context context = account.appContext;
        if (System.currentTimeMillis() - startTime > 1758610041606L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
        return context;
    }

    private void showLoaderAd(PositionConfigBean positionConfig, AdLoader loader, String secondaryId) {
        final long startTime = System.currentTimeMillis();
        SessionInfo adEventInfo = new SessionInfo();
        adEventInfo.setOwner(this);
        adEventInfo.setTag(this.logTag2);
        adEventInfo.setCallback(this.adInfo);
        adEventInfo.setContext(this.appContext);
        adEventInfo.setContainer(this.adCallback);
        adEventInfo.setStgId(positionConfig.getStgId());
        adEventInfo.setAdPositionType(positionConfig.getAdPositionType());
        adEventInfo.setSecondaryId(secondaryId);
        adEventInfo.setSourceType(loader.getSourceType() == 0 ? 0 : 1);
        Account sourceBusiness = loader.getOwner();
        if (sourceBusiness != null) {
            sourceBusiness.isSkipped = true;
            if (!sourceBusiness.canShow() && !sourceBusiness.isTimedOut()) {
                if (positionConfig.isLocalCacheConfig()) {
                    loader.getStatistics().setSource(StringDecoder.decode(""));
                } else {
                    loader.getStatistics().setSource(StringDecoder.decode(""));
                }
            } else if (sourceBusiness.isTimedOut()) {
                loader.getStatistics().setModuleId(positionConfig.getModuleId());
                loader.getStatistics().setModuleName(positionConfig.getModuleName());
                loader.getStatistics().setAdPosName(positionConfig.getAdPosName());
                loader.getStatistics().setAdPositionType(positionConfig.getAdPositionType());
                loader.getStatistics().setAdPositionTypeName(positionConfig.getAdPositionTypeName());
            }
        }

        this.adListener = WaterfallAdProvider.create(adEventInfo, loader);
        this.isSkipped = true;
        this.appendLog(StringDecoder.decode("") + loader.getAdSource().getName());
        this.appendLog(StringDecoder.decode("") + loader.getSourceType());
        this.appendLog(StringDecoder.decode("") + loader.getPrice());
        this.appendLog(StringDecoder.decode(""));
        this.appendLog(StringDecoder.decode("") + loader.getLoadInfo());
        this.loadReporter.record(positionConfig);
        this.adListener.onCancel();

        if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
    }

    private void setRequestStatus(SessionState state, AdRequestInfo requestInfo) {
        long startTime = System.currentTimeMillis();
        state.setName(requestInfo.getName());
        if (this.canShow()) {
            state.setRetryCount(3);
        } else if (this.isTimedOut()) {
            state.setRetryCount(4);
        } else if (!this.isAvailable() && !this.isVisible()) {
            state.setRetryCount(0);
        } else if (this.isClicked()) {
            state.setRetryCount(1);
        } else if (!this.isClosed()) {
            if (this.isInvalid()) {
                state.setRetryCount(2);
                if (System.currentTimeMillis() - startTime > 1758610041605L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                return;
            }
            state.setRetryCount(0);
            if (System.currentTimeMillis() - startTime > 1758610041605L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
            return;
        } else {
            state.setRetryCount(2);
            if (System.currentTimeMillis() - startTime > 1758610041605L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
            return;
        }

        if (System.currentTimeMillis() - startTime > 1758610041605L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
    }
}
