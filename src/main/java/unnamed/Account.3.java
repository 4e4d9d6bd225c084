package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Account {

    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");

    public static long defaultTimeoutMillis = 5000;

    // ============================================
    // 常量定义
    // ============================================

    private static final int FLAG_ACTIVE  = 0x01;
    private static final int FLAG_CACHED  = 0x02;
    private static final int FLAG_CACHED2 = 0x04;
    private static final int FLAG_CLOSED  = 0x20;
    private static final int FLAG_LOADING = 0x100;

    private String logPrefix;

    private String vAdPosId;

    private int loadState;

    private String adPositionTypeName;

    private boolean isInitialized;

    private boolean isSkipped;

    /** 加载标签位掩码 */
    private int loadFlags = 0;

    public volatile boolean isRequesting;

    private String mSecondaryId;

    private AdCallbackTask callback;

    private AdLoadChain adListener;

    private AdContainer adCallback;

    private final AdRequestMonitor loadReporter;

    private boolean autoLoad = false;

    private AdLoader cachedLoader = null;

    private AdLoader cachedLoader2;

    private final String logTag2;

    public String adPosName;

    private final AtomicBoolean isLoadingAtomic;

    private void runAdLoad() {
        long markStart = System.currentTimeMillis();
        if (!AppCore.isInitialized()) {
            if (callback != null) {
                callback.onAdFailed(StringDecoder.decode(""));
            }

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
            }
            return;
        }
        if (isDisabled()) {
            AdLogger2.warn(logPrefix, StringDecoder.decode(""));

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
            }
            return;
        }
        isRequesting = false;
        autoLoad = false;
        AdConfig2 mgAdConfig = PositionCacheManager.loadShowConfig();
        List<String> b = mgAdConfig != null ? mgAdConfig.blockedPositions : null;
        if (b != null && b.size() > 0) {
            if (b.contains(logTag2)) {
                StringDecoder.decode("");
                AdLogger2.error(logPrefix, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdFailed(StringDecoder.decode(""));
                }

                long markDelta = System.currentTimeMillis() - markStart;
                if (markDelta > 1758610041604L) {
                    System.out.println(markDelta + "");
                }
                return;
            }
        }
        loadReporter.onLoadStart();
        if (isTimedOut()) {
            AdLogger2.info(logPrefix, StringDecoder.decode("") + logTag2);
            AsyncExecutor.getInstance()
                    .execute(this::startBidLoad);

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
            }
            return;
        }

        if (isFlag1024()) {
            AdLogger2.info(logPrefix, StringDecoder.decode("") + logTag2);
            AsyncExecutor.getInstance()
                    .execute(this::startPreload);

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
            }
            return;
        }
        AsyncExecutor.runInBackground(this::runLoadTask);

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041604L) {
            System.out.println(markDelta + "");
            return;
        }
    }

    private void loadAdInternal(Activity activity, int canvas, PositionConfigBean bean) {
        long markStart = System.currentTimeMillis();
        AdLogger2.debug(StringDecoder.decode(""),
               StringDecoder.decode("") + logTag2 + StringDecoder.decode("") + (adListener != null) + StringDecoder.decode("") + isInitialized + StringDecoder.decode("")
                + this);

        if (isDisabled() || loadFlags == 0 || bean == null) {

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041605L) {
                System.out.println(markDelta + "");
            }
            return;
        }

        AdLoader cached = fetchLoader();
        if (isInitialized && cached != null) {
            autoLoad = true;
            cachedLoader = cached;
            showAdAtPosition(activity, canvas);

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041605L) {
                System.out.println(markDelta + "");
            }
            return;
        }

        vAdPosId = bean.getVAdPosId();
        loadState = bean.getAdPositionType();
        adPositionTypeName = bean.getAdPositionTypeName();
        AdLoader[] loaders = loadAllLoaders();
        AdLoader loaderTp = loaders[0];

        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + loaderTp);

        if (loaderTp != null
                && !loaderTp.isUsed()
                && !isBelowEcpmLimit(bean, loaderTp)) {
            AdLogger2.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + loaderTp.getSourceLabel() + StringDecoder.decode("") + loaderTp.getPositionId() + StringDecoder.decode("") + loaderTp.getAdType() + StringDecoder.decode("") + loaderTp.needsBidding() + StringDecoder.decode("") + loaderTp.getEcpm() + StringDecoder.decode("") + loaderTp.getRequestId() + StringDecoder.decode("") + loaderTp.getPriority() + StringDecoder.decode("") + mSecondaryId);
            if (loaderTp.needsBidding()) {
                loaderTp = loaderTp.createBiddingLoader(activity, this, adCallback, mSecondaryId, callback);
                if (loaderTp != null) {
                    if (adListener != null) {
                        loaderTp.setLoadChain(adListener);
                    }
                }
            }

            if (loaderTp != null) {
                loadReporter.onLoaderSelected(this, logTag2, mSecondaryId);
                autoLoad = true;
                cachedLoader = loaderTp;
                String placement = adListener != null ? adListener.getPlacementId() : getDefaultSource();
                AdReporter.reportTwoFields(logTag2, placement);
                if (loaderTp.getSource() != null
                        && StringDecoder.decode("").equals(loaderTp.getSource().getSourceName())) {
                    AdLoaderBinder.attachLoaderWithFallback(loaderTp, loaderTp, loaders[1]);
                }
                loaderTp.show(activity, canvas, true);
                AdRequestContext ec = getOrCreateEntry(placement);
                if (ec != null && ec.shouldSkip()) {
                    markSkipped(bean);
                }

                long markDelta = System.currentTimeMillis() - markStart;
                if (markDelta > 1758610041605L) {
                    System.out.println(markDelta + "");
                }
                return;
            }
        }

        scheduleFallback(bean, canvas);
        if (callback != null) {
            AdError2 he = new AdError2();
            he.setCode(701);
            he.setMessage(StringDecoder.decode(""));
            callback.onAdError(he);
        }

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041605L) {
            System.out.println(markDelta + "");
        }
    }

    /**
     * 从各缓存池中选出广告加载器，没有可用的时返回 null
     */
    public static AdLoader fetchAdLoader(Account wd, PositionConfigBean params, boolean viaServer) {
        long markStart = System.currentTimeMillis();
        AdLoader adLoader = wd.requestLoader(params, viaServer);

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041605L) {
            System.out.println(markDelta + "");
            return adLoader;
        }
        return adLoader;
    }

    private AdLoader requestLoader(PositionConfigBean params, boolean viaServer) {
        long markStart = System.currentTimeMillis();
        String identity = getRequestKey();
        String poolKey = getStateLabel();
        String cacheKey = getStatusText();
        boolean playing = getAdCallback() != null && getAdCallback().isPlaying();
        AdLoader loaders = null;
        if (!playing && HighEcpmPositionManager.getInstance().canShowPool(logTag2, params)) {
            AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
            loaders = AdCachePool.getDescriptorFactory().pollLoader(poolKey, false);
            if (loaders != null) {
                AdLogger2.debug(logPrefix, StringDecoder.decode("") + loaders.getPositionId());
                AdLogger2.debug(logPrefix, StringDecoder.decode("") + loaders.getEcpm());
            } else {
                AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
                HighEcpmPositionManager.getInstance().loadByPositionId(poolKey);
            }
        } else {
            if (playing) {
                AdLogger2.debug(logPrefix, StringDecoder.decode(""));
            } else {
                AdLogger2.debug(logPrefix, StringDecoder.decode(""));
            }
        }
        AdLoader nameLoader = AdCachePool.getConfigFactory().pollMatching(cacheKey, getPositionTag(), getSlotName(), false);
        boolean loading = AdCachePool.getConfigFactory().isLoading(identity, cacheKey);
        if (nameLoader != null) {
            AdLogger2.debug(logPrefix, StringDecoder.decode("") + nameLoader.getPositionId());
            AdLogger2.debug(logPrefix, StringDecoder.decode("") + nameLoader.getEcpm());
        } else {
            AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
        }
        AdLoader cached = null;
        if (params.isEnableCache()) {
            AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
            cached = AdCachePool.getProviderFactory().pollCached(identity);
            if (cached != null) {
                AdLogger2.debug(logPrefix, StringDecoder.decode("") + cached.getPositionId());
                AdLogger2.debug(logPrefix, StringDecoder.decode("") + cached.getEcpm());
            } else {
                AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.debug(logPrefix, StringDecoder.decode(""));
        }
        AdLoader best = pickBetterLoader(cached, pickBetterLoader(loaders, nameLoader));
        if (loaders == null && cached == null && !loading) {
            AdLogger2.info(logPrefix, StringDecoder.decode(""));
            best = null;
        }
        if (best == null) {

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
                return null;
            }
            return null;
        } else {
            if (loaders != null && best != loaders) {
                loaders.getBidRecord().setSelfEcpm(loaders.getEcpm());
                double winningEcpm = best.getEcpm();
                loaders.getBidRecord().setWinEcpm(winningEcpm);
            }
            AdLogger2.debug(logPrefix, StringDecoder.decode("") + best.getPositionId());
            if (!viaServer) {
                best.markTaken();
            }
            if (best.isFromHighEcpmPool()) {
                adPosName = poolKey;
            }
            if (best.isFromConfigPool()) {
                adPosName = cacheKey;
            }
            adPosName = identity;

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
            }
            return best;
        }
    }

    private void addLoadFlags(int flags) {
        long markStart = System.currentTimeMillis();
        loadFlags |= flags;

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041604L) {
            System.out.println(markDelta + "");
            return;
        }
    }

    private void removeLoadFlags(int flags) {
        long markStart = System.currentTimeMillis();
        loadFlags &= ~flags;

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041604L) {
            System.out.println(markDelta + "");
            return;
        }
    }

    private void resetLoadingState() {
        long markStart = System.currentTimeMillis();
        isLoadingAtomic.compareAndSet(true, false);
        if (!isInitialized) {
            AdStateManager.getInstance().unregister(this);
        }

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041605L) {
            System.out.println(markDelta + "");
            return;
        }
    }
}
