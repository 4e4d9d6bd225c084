package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Account {

    private static final int FLAG_CACHED = 4;
    private static final int FLAG_CACHED2 = 2;
    private static final int FLAG_CLOSED = 32;
    private static final int FLAG_ACTIVE = 1;
    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");
    private static final AdLogger LOG_HELPER = new AdLogger();

    private int loadState;
    private AdLoaderRepository cachedRepository;
    private boolean isInitialized;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdLoader cachedLoader2;
    public String adPosName;
    private String mSecondaryId;
    private AdCallback2 callback;
    private AdCallbackTask adInfo;
    private HighEcpmResult bidStrategy;
    private AdRequestState listener;
    private String vAdPosId;
    private StringBuilder logBuilder;
    private List<AdListener3> adListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private int loadFlags = 0;
    private Context appContext;
    private final Handler mMainHandler;
    private final String logTag;
    private final String logTag2;
    private AdContainer adCallback;
    private AdContext adReporter;
    private String logPrefix;
    private final AtomicBoolean isLoadingAtomic;
    private final AdRequestMonitor loadReporter;
    public volatile boolean isRequesting;

    public String getEffectivePosId() {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(vAdPosId)) {
            String result = logTag2;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041604L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else {
            String result = vAdPosId;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041604L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    public Double getBidLimitEcpm() {
        long start = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041604L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        Double bidLimitEcpm = highEcpmItem.bidLimitEcpm;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
        return bidLimitEcpm;
    }

    public String getAdPosName() {
        long start = System.currentTimeMillis();
        String result = adPosName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void incrementShowCount(String id) {
        long start = System.currentTimeMillis();
        AdRequestContext cache = getOrCreateEntry(id);
        cache.setShowCount(cache.getShowCount() + 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isLoadingFlag() {
        long start = System.currentTimeMillis();
        boolean result = loadingFlag.get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Deprecated
    public void reportContainerState() {
        long start = System.currentTimeMillis();
        if (AppCore.isToastEnabled()) {
            Toast.makeText(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        loadReporter.setContainerId(adCallback != null ? adCallback.getContainerId() : null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public void incrementClickCount(String id) {
        long start = System.currentTimeMillis();
        AdRequestContext cache = getOrCreateEntry(id);
        cache.setClickCount(cache.getClickCount() + 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isEntryValid(String id) {
        long start = System.currentTimeMillis();
        boolean result = getOrCreateEntry(id).isValid();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Double getRequestScore() {
        long start = System.currentTimeMillis();
        if (listener == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041604L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        Double score = listener.getScore();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
        return score;
    }

    public void applySegmentRecord(String positionId, SegmentResolver.SegmentRecord record) {
        long start = System.currentTimeMillis();
        if (record == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041605L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdRequestContext cache = getOrCreateEntry(positionId);
        SessionState sessionState = cache.getSessionState();
        if (sessionState != null) {
            sessionState.setFooter(record.key);
            sessionState.setDisplayName(record.label);
            sessionState.setRatio(record.position);
            sessionState.setScore(record.minValue);
            sessionState.setRemark(record.name);
            sessionState.setLevel(2);
            if (sessionState.getPriority3() > 0) {
                sessionState.setLevel(sessionState.getPriority3());
            } else {
                sessionState.setLevel(2);
            }
            Catalog.Chapter group = record.group;
            if (group != null) {
                sessionState.setMaxSize(group.getNumber());
                sessionState.setRange(group.getRevision(), group.getSize());
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public void addAdListener(AdListener3 listener) {
        long start = System.currentTimeMillis();
        adListeners.add(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestAd(final Activity activity, final int flag) {
        long start = System.currentTimeMillis();
        if (isLoadingFlag() || loadFlags == 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041605L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        PositionConfigBean config = PositionCacheManager.getPositionConfigWithFallback(logTag2);
        if (config == null) {
            callback = new AdCallback2() {
                @Override
                public void onError(int code, String msg) {
                    long start = System.currentTimeMillis();
                    if (Account.getStatsRecorder(Account.this) != null) {
                        AdError2 error = new AdError2();
                        error.setErrorCode(code);
                        error.setMessage(msg);
                        Account.getStatsRecorder(Account.this).onAdError(error);
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1758610041601L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void loadAd(PositionConfigBean config) {
                    long start = System.currentTimeMillis();
                    Account.startAdLoad(Account.this, activity, flag, config);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1758610041601L) {
                        System.out.println(elapsed + "");
                    }
                }
            };
            if (isInitialized) {
                LogUtils.log(logPrefix, StringDecoder.decode("") + logTag2);
                callback.onError(701, StringDecoder.decode(""));
            } else {
                LogUtils.log(logPrefix, StringDecoder.decode("") + logTag2);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041605L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        LogUtils.log(logPrefix, StringDecoder.decode("") + logTag2);
        loadAdInternal(activity, flag, config);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public void resetAndLoad() {
        long start = System.currentTimeMillis();
        clearLoadState();
        addLoadFlags(FLAG_CACHED2);
        loadAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void resetAndReload() {
        long start = System.currentTimeMillis();
        clearLoadState();
        addLoadFlags(512);
        addLoadFlags(FLAG_CACHED2);
        loadAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void updateSessionState(String positionId, AdLoader loader) {
        long start = System.currentTimeMillis();
        AdRequestContext cache = getOrCreateEntry(positionId);
        SessionState sessionState = loader.getSessionState();
        SessionState cacheState = cache.getSessionState();
        if (cacheState != null) {
            cacheState.setOrigin(sessionState.getOrigin());
            cacheState.setLegacyToken(sessionState.getLegacyKey());
            cacheState.setDescription3(sessionState.getDescription2());
            cacheState.setSessionKey(sessionState.getPrefix());
            cacheState.setScale(sessionState.getWeight2());
            cacheState.setScale2(sessionState.getRate());
            cacheState.setActive2(sessionState.isActive2());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public AdLoaderRepository getLoaderRepository() {
        long start = System.currentTimeMillis();
        if (cachedRepository != null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041605L) {
                System.out.println(elapsed + "");
            }
            return cachedRepository;
        }
        // the repository kind depends on the position's mode
        if (isTimedOut()) {
            cachedRepository = AdCachePool.createDescriptor(adPosName);
        } else if (isFlag1024()) {
            cachedRepository = AdCachePool.createLoaderFactory(adPosName);
        } else {
            cachedRepository = AdCachePool.createProvider(adPosName);
        }
        AdLoaderRepository result = cachedRepository;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getSecondaryId() {
        long start = System.currentTimeMillis();
        String result = mSecondaryId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void forceReload() {
        long start = System.currentTimeMillis();
        LogUtils.log(logPrefix, this + StringDecoder.decode(""));
        clearLoadState();
        addLoadFlags(FLAG_ACTIVE);
        loadAd();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasLoadedAd() {
        long start = System.currentTimeMillis();
        boolean result = fetchLoader() != null && fetchLoader().isLoaded();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void registerLoader(String adSourceId, AdLoader loader) {
        long start = System.currentTimeMillis();
        getLoaderRepository().storeLoader(adSourceId, loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public void setSkipToastFor(String positionId, boolean skip) {
        long start = System.currentTimeMillis();
        getOrCreateEntry(positionId).getSessionState().setFlagValue(skip);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void notifyClosed() {
        long start = System.currentTimeMillis();
        if (adInfo != null) {
            adInfo.onAdClosed();
        }
        AdLoader loader = fetchLoader();
        if (loader != null && loader.isReady()) {
            releaseLoader(loader);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        showAdInternal(activity, -1, null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public Account(Context mContext, @NonNull AdContext extra, AdContainer mCallback) {
        this(mContext, extra, mCallback, null);
    }

    public Account(Context mContext, @NonNull AdContext extra, AdContainer mCallback, AdListener3 adListener3) {
        this.appContext = mContext;
        this.mMainHandler = new Handler(Looper.getMainLooper());
        // a whitelisted position id is resolved to the id actually used for loading
        if (AdConfigManager.getInstance().isWhitelisted(extra.getPosId())) {
            this.logTag = extra.getPosId();
            this.logTag2 = AdConfigManager.getInstance().resolvePositionId(this.logTag);
        } else {
            this.logTag = null;
            this.logTag2 = extra.getPosId();
        }
        this.adCallback = mCallback;
        setAdListener(adListener3);
        this.adReporter = extra;
        this.logPrefix = StringDecoder.decode("") + this.logTag2;
        this.isLoadingAtomic = new AtomicBoolean(false);
        this.loadReporter = new AdRequestMonitor(this.logTag2);
        this.isRequesting = false;
    }
}
