/*
 * Drives loading and showing of ads for one ad position, with a bit set (loadFlags) choosing the
 * load mode. Public entry points clear the bits, set one or two of them and call runAdLoad.
 * runAdLoad checks SDK and block state, then runs startAdRequest (bit 64), resolveHighEcpm (bit
 * 1024) or performLoad in the background. performLoad reuses pooled loaders or requests a config
 * through the nested AdLoadCallback, whose loadAd reports, builds a chain via dispatchLoad and
 * requests it under a main-thread timeout. Results come back through the AdCloseCallback wrapper
 * from setupAdCallback; isLoadingAtomic gates AdLoadCallback, and entryCache keeps report state
 * per session.
 */
package unnamed;

import java.util.Collections;
import java.util.ArrayList;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * 单个广告位的加载管理类：负责广告加载、加载器缓存与上报。
 * 广告位加载状态包装类，持有加载器、广告链、回调与状态标志。
 * 广告位的加载状态与加载回调管理
 */
public class Account {

    // ========== 常量定义 ==========

    // 加载状态标志位（在 loadFlags 中按位组合）
    private static final int FLAG_CACHED = 1 << 2;

    /**
     * Bit value 2. resetAndLoad, resetAndReload, resetState, resetAfterLoad and resetDisplay set
     * it, and isAvailable tests the same bit; it also turns on bidMode in dispatchLoad and gates
     * pool caching in onAdLoaded.
     */
    private static final int FLAG_CACHED2 = 1 << 1;

    /**
     * Bit value 32, the bit isVisible tests; clearDisplayState, resetFlags256 and resetVisibility
     * set it, and it turns on bidMode in dispatchLoad.
     */
    private static final int FLAG_CLOSED = 1 << 5;

    /**
     * Bit value 256, the bit isClicked tests; resetState and resetFlags256 set it, and getPriority
     * maps it to 4.
     */
    private static final int FLAG_LOADING = 1 << 8;

    /**
     * Bit value 1024, the bit isFlag1024 tests; setBidStrategy sets it, which makes runAdLoad take
     * the resolveHighEcpm path instead of a config fetch.
     */
    private static final int FLAG_LOADING2 = 1 << 10;

    /**
     * Bit value 512, the bit isClosed tests; resetAndReload and clearDisplayState set it, and
     * getPriority maps it to 5.
     */
    private static final int FLAG_REPORTED = 1 << 9;

    /**
     * Bit value 64, the bit isTimedOut tests; setHighEcpmConfig sets it (as 1 << 6), which makes
     * runAdLoad run startAdRequest with the stored high-ecpm item.
     */
    private static final int FLAG_CACHE_HIT = 1 << 6;

    /**
     * Bit value 2048, the bit isInvalid tests; markSkipped and resetAfterLoad set it, and
     * AdLoadCallback.onError picks a report stage from it.
     */
    private static final int FLAG_BIDDING_SKIP = 1 << 11;

    /**
     * Bit value 8, the bit isFlagEight tests; setLoader sets it so that performLoad and
     * AdLoadCallback.loadAd build the chain around the handed-in loader.
     */
    private static final int FLAG_FAILED = 1 << 3;

    /**
     * Bit value 128, the bit isFlag128 tests; resetDisplay sets it, and the load then first tries
     * a pooled loader without marking it taken.
     */
    private static final int FLAG_EXPIRED = 1 << 7;

    /**
     * Bit value 16; checkLoadTimeout and resetPending set it and isPaused tests it.
     * AdLoadCallback.onError uses it to label a timed-out load's stage.
     */
    private static final int FLAG_LOAD_TIMEOUT = 1 << 4;

    /**
     * Bit value 1, the bit isFlagOne tests; forceReload sets it, selecting performLoad's
     * reuse-first path and priority 2.
     */
    private static final int FLAG_ACTIVE = 1;

    @Deprecated
    public static final String EMPTY = AdSdkInitializer.decode("");

    /**
     * 加载超时时间（毫秒）
     */
    public static long loadTimeoutMillis = 5000;

    /**
     * Handler on the main looper. AdLoadCallback.requestAd posts the chain timeout here and
     * loadLater posts loads here; markInitialized removes every pending message at once.
     */
    private final Handler mMainHandler;

    /**
     * One logger shared by all instances; the static logStatus, logPair, logMessage and putCache
     * helpers write to it.
     */
    private static final AdLogger LOG_HELPER = new AdLogger();

    // ========== 实例字段 ==========

    /**
     * 加载状态标志位（使用FLAG_*常量组合）
     */
    private int loadFlags = 0;

    /**
     * 广告请求上下文缓存
     * Key: 会话ID
     * Value: AdRequestContext（请求上下文）
     */
    private final Map<String, AdRequestContext> entryCache = new ConcurrentHashMap<>();

    /**
     * Original position id when AdConfigManager whitelists it, else null. It is set once in the
     * constructor and passed as log tag and scene tag to bid builders and LoadParams.
     */
    private final String logTag;

    /**
     * 广告位ID（用于获取坑位配置和日志输出）
     */
    private final String logTag2;

    /**
     * Current load chain. showLoaderAd, prepareLoader and setChainAndRun replace it; fetchLoader,
     * isChainComplete, getChainLength and the show paths read it. dispatchLoad releases the old
     * chain before a new one is built.
     */
    private AdLoadChain adListener;

    /**
     * Position listener from setListener (which also selects bit 4); getRequestScore reads its
     * score and returns null while it is unset.
     */
    private AdRequestState listener;

    /**
     * 广告容器信息
     */
    private AdContainer adCallback;

    /**
     * Show that waits for a config: requestAd(Activity, int) sets it when no config is cached, and
     * AdLoadCallback forwards its loadAd and onError results to it through getLoadCallback.
     */
    private AdCallback2 callback;

    /**
     * Request monitor for this position (keyed by logTag2). runAdLoad resets it once a load will
     * really start; it then receives load, error, timing and chain events.
     */
    private final AdRequestMonitor loadReporter;

    /**
     * 释放标志（finishRequest() 中置为 true）
     */
    private final AtomicBoolean isLoadingAtomic;


    /**
     * Session id of the current load, stored by performLoad; it tags bidding loaders, the pool
     * lookups in loadAllLoaders and the fallback load.
     */
    private String mSecondaryId;

    /**
     * True once a show has picked a loader. While set, fetchLoader falls back to the cache pools
     * when the chain has none or a stale one, and notifyFailure starts a forced reload. runAdLoad
     * clears it.
     */
    private boolean autoLoad = false;

    /**
     * runAdLoad clears it; the wrapped onAdFailed sets it for one specific failure message.
     */
    public volatile boolean isRequesting;

    /**
     * Set when a loader is applied through showLoaderAd or markSkipped; isReady returns it.
     */
    private boolean isSkipped;

    /**
     * True after markInitialized ran for a successful load. AdLoadCallback.requestAd clears it
     * before each chain request; checkLoadTimeout, loadAdInternal and resetLoadingState read it.
     */
    private boolean isInitialized;

    private boolean isClosed;

    /**
     * Loader chosen for the latest show. requestAd(String) prefers it for a matching placement
     * that bids higher, and drops it after a report is sent.
     */
    private AdLoader cachedLoader = null;

    /**
     * Loader handed in by setLoader; with bit 8 set it becomes the chain instead of a new request.
     */
    private AdLoader cachedLoader2;

    /**
     * Last load time given to setHighEcpmConfig; read only through getLastLoadTime2.
     */
    private long lastLoadTime2;

    private int stateCode;

    /**
     * Uptime in ms from setLastRequestTime; in bit-64 mode AdLoadCallback.loadAd reports it as
     * create time.
     */
    private long lastRequestTime;

    /**
     * Uptime stamped when performLoad starts. dispatchLoad sends the time since then as the
     * timeout, and onError uses it as end time while bit 4 is set.
     */
    private long lastShowTime;

    /**
     * 广告加载开始时间
     */
    private long loadStartTime;

    private AdPositionHelper positionHelper;

    /**
     * Item given to setHighEcpmConfig. startAdRequest loads from it or fails with its error
     * message, and getBidLimitEcpm reads its limit.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /**
     * Result given to setBidStrategy; resolveHighEcpm loads its item or fails when it or its item
     * is missing.
     */
    private HighEcpmResult bidStrategy;

    /**
     * The AdCloseCallback wrapper built by setupAdCallback around the caller's listener. Every
     * load, failure, error and close notice passes through it, so its state updates run before the
     * caller hears.
     */
    private AdListener3 adInfo;

    private List<AdEventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Debug text, created lazily. appendLog adds to it only while logging is enabled, and
     * getCachedText returns it.
     */
    private StringBuilder logBuilder;

    public String positionKey;

    /**
     * Virtual position id from the latest config. getEffectivePosId falls back to logTag2 when it
     * is empty; it is also the slot name for config-pool lookups and the request id in fill
     * reports.
     */
    private String vAdPosId;

    /**
     * Log tag set by setLoadTag; getTag returns it for AdLoadCallback's log lines.
     */
    private String tagName;

    /**
     * 日志标签
     */
    private String logPrefix;

    /**
     * Context used for loads and toasts. finishRequest nulls it, and isIntercepted then treats
     * every loader as intercepted; copyOf substitutes the process context.
     */
    private Context appContext;

    private AdContext adContext;

    // ========== 构造器 ==========

    /**
     * 构造器（不带广告容器和事件监听）
     *
     * @param appContext 应用上下文
     * @param callback   广告上下文
     */
    public Account(Context appContext, @NonNull AdContext callback) {
        this(appContext, callback, null, null);
    }

    /**
     * Static bridges like this one let the nested AdLoadCallback and the anonymous callbacks reach
     * private members; they add no logic of their own.
     */
    public static void accessLoadWithActivity(Account account, Activity activity, int type, PositionConfigBean bean) {
        account.loadAdInternal(activity, type, bean);
    }

    public static String getLogPrefix(Account account) {
        return account.logPrefix;
    }

    public static int setStateCode(Account account, int code) {
        account.stateCode = code;
        return code;
    }

    /**
     * 释放加载器资源
     *
     * @param loader 待释放的广告加载器（可为null）
     */
    private void releaseLoader(AdLoader loader) {
        // A null loader is a no-op, so callers can pass fetchLoader()'s result directly.
        if (loader == null) {
            return;
        }
        loader.release();
        loader.notifyReleased();
    }

    public static String getTagName(Account account) {
        return account.tagName;
    }

    /**
     * 异步执行 resolveHighEcpm()
     */
    private void scheduleResolve() {
        // Moves resolveHighEcpm off the caller's thread.
        AsyncExecutor2.runAsync(() -> resolveHighEcpm());
    }

    public static String setSecondaryId(Account account, String secondaryId) {
        account.mSecondaryId = secondaryId;
        return secondaryId;
    }

    public static void accessApplyLoader(Account account, PositionConfigBean bean, AdLoader loader) {
        account.prepareLoader(bean, loader);
    }

    /**
     * 以相同的广告上下文和容器副本创建新实例
     */
    public static Account copyOf(Account account) {
        // Falls back to the holder's context when finishRequest cleared this one.
        Context context = account.appContext;
        Context context1 = context == null ? AppContextHolder.getContext() : context;
        AdContainer container = account.adCallback;
        // The new instance gets container.copy(), whereas wrap passes the same container object.
        AdContainer containerCopy = container != null ? container.copy() : null;
        return new Account(context1, account.adReporter, containerCopy);
    }

    public static AdCallback2 getCallback(Account account) {
        return account.callback;
    }

    public static AdRequestMonitor getLoadReporter(Account account) {
        return account.loadReporter;
    }

    /**
     * 投递回调任务到处理链
     *
     * @param callback 待执行的回调
     * @param aChain   处理链
     */
    private void postChainTask(Runnable callback, AdLoadChain aChain) {
        // The chain is installed on the AsyncExecutor2 thread before the callback runs, so the
        // callback (AdLoadCallback.requestAd) reads the new chain and not the released one.
        AsyncExecutor2.post(() -> setChainAndRun(aChain, callback), false);
    }

    public static void accessOnLoaderFinished(Account account, PositionConfigBean bean, AdLoader loader, String message) {
        account.showLoaderAd(bean, loader, message);
    }

    /**
     * 重置加载状态标志
     *
     * <p>清除所有加载状态标志位</p>
     */
    private void resetFlags() {
        // Each mode entry point calls this before setting its own bits, so modes from earlier
        // calls never combine; the wrapped onAdLoaded and onAdFailed also clear all bits.
        loadFlags = 0;
    }

    /**
     * 记录全局广告状态
     *
     * @param tag       标签
     * @param isLoading 是否加载中
     */
    public static void logStatus(String tag, boolean isLoading) {
        LOG_HELPER.record(tag, isLoading);
    }

    public static long getLastLoadTime2(Account account) {
        return account.lastLoadTime2;
    }

    // ========== 初始化流程 ==========

    /**
     * 使用高价位配置开始广告请求
     *
     * <p><b>处理流程：</b></p>
     * <ol>
     *   <li>输出开始加载日志</li>
     *   <li>如果存在高价位配置：
     *     <ul>
     *       <li>获取AdRequestContext并记录开始时间</li>
     *       <li>根据配置结果分发加载或失败回调</li>
     *     </ul>
     *   </li>
     *   <li>如果不存在配置，调用adInfo.onAdFailed()</li>
     * </ol>
     */
    private void startAdRequest() {
        // 输出开始加载日志
        logMessage(AdSdkInitializer.decode("")
                + logTag2);

        // 检查是否存在高价位配置
        if (highEcpmItem != null) {
            // 获取当前会话ID
            String sessionId = AdReporter.getSessionId();

            // 获取或创建请求上下文，记录开始时间
            getOrCreateEntry(sessionId).setStartTime(loadStartTime);

            // The entry's start time is the caller's loadStartTime rather than now, so the cost
            // logged by onError includes time spent before this call. A failed item sends its own
            // error message to onError with code -1.
            if (highEcpmItem.isSuccess()) {
                // 配置有效，开始加载广告
                new AdLoadCallback(this, sessionId).loadAd(highEcpmItem);
            } else {
                // 配置无效，通知加载失败
                new AdLoadCallback(this, sessionId).onError(-1, highEcpmItem.errorMsg);
            }
        } else {
            // 没有高价位配置，通知广告失败
            AdListener3 statusListener = adInfo;
            if (statusListener != null) {
                statusListener.onAdFailed(AdSdkInitializer.decode(""));
            }
        }
    }

    public static void accessRunPending(Account account) {
        // Releases the forced-load lock and, for an instance that never finished a load, leaves
        // AdStateManager.
        account.resetLoadingState();
    }

    /**
     * 从配置加载广告
     *
     * <p><b>加载流程：</b></p>
     * <ol>
     *   <li>获取坑位配置</li>
     *   <li>生成新的会话ID</li>
     *   <li>在异步线程中调用startLoad()继续流程</li>
     * </ol>
     */
    private void loadFromConfig() {
        // 获取坑位配置
        PositionConfigBean bean = PositionCacheManager.getPositionConfigWithFallback(logTag2);

        // 生成新的会话ID
        String sessionId = AdReporter.getSessionId();

        // 在异步线程中继续执行加载流程
        AsyncExecutor2.runAsync(() -> startLoad(bean, sessionId));
    }

    /**
     * 完成请求流程（清理资源）
     *
     * <p><b>处理逻辑：</b></p>
     * <ol>
     *   <li>输出日志</li>
     *   <li>设置释放标志</li>
     *   <li>清理监听器上的引用</li>
     *   <li>获取加载器，状态管理器允许且加载器满足条件时释放</li>
     *   <li>清理上下文和容器引用</li>
     * </ol>
     */
    private void finishRequest() {
        AdLogger2.debug(logPrefix,
                this + AdSdkInitializer.decode(""));

        // Set first so that AdLoadCallback's loadAd and onError ignore any result that arrives
        // afterwards.
        isLoadingAtomic.set(true);

        // Detaches the inner listener from the AdCloseCallback wrapper built in setupAdCallback.
        AdListener3 statusListener = adInfo;
        if (statusListener instanceof AdCloseCallback) {
            ((AdCloseCallback) statusListener).setCallback(null);
        }

        AdLoader cachedLoader = fetchLoader();
        // The loader is released only when AdStateManager allows this instance to release and the
        // loader itself reports shouldRelease; otherwise the refusal is only logged and the loader
        // stays.
        if (cachedLoader != null) {
            // 检查状态管理器是否允许
            if (!AdStateManager.getInstance().isAllowed(this)) {
                AdLogger2.print(logPrefix,
                        this
                        + AdSdkInitializer.decode(""),
                        2);
            } else if (cachedLoader.shouldRelease()) {
                AdLogger2.print(logPrefix,
                        this + AdSdkInitializer.decode("") + cachedLoader, 2);

                releaseLoader(cachedLoader);
            }
        }

        // 清理上下文引用
        appContext = null;
        // 清理容器引用
        adCallback = null;
    }

    /**
     * 使用竞价结果开始广告请求
     *
     * <p><b>处理流程：</b></p>
     * <ol>
     *   <li>输出开始加载日志</li>
     *   <li>如果竞价结果存在：
     *     <ul>
     *       <li>获取AdRequestContext并记录开始时间</li>
     *       <li>根据配置结果分发加载或失败回调</li>
     *     </ul>
     *   </li>
     *   <li>否则调用adInfo.onAdFailed()</li>
     * </ol>
     */
    private void resolveHighEcpm() {
        // 输出开始加载日志
        logMessage(AdSdkInitializer.decode("")
                + logTag2);

        // 检查竞价结果是否有效
        if (bidStrategy == null || bidStrategy.getItem() == null) {
            // 没有竞价结果，通知广告失败
            AdListener3 statusListener = adInfo;
            if (statusListener != null) {
                statusListener.onAdFailed(AdSdkInitializer.decode(""));
            }
        } else {
            // 获取当前会话ID
            String sessionId = AdReporter.getSessionId();

            // 获取或创建请求上下文，记录开始时间
            getOrCreateEntry(sessionId).setStartTime(SystemClock.uptimeMillis());

            // Same dispatch as startAdRequest, but the start time is taken now because a bid
            // result carries no start time of its own.
            if (bidStrategy.getItem().isSuccess()) {
                // 配置有效，开始加载广告
                new AdLoadCallback(this, sessionId)
                        .loadAd(bidStrategy.getItem());
            } else {
                // 配置无效，通知加载失败
                new AdLoadCallback(this, sessionId)
                        .onError(-1,
                                bidStrategy.getItem().errorMsg);
            }
        }
    }

    /**
     * 异步执行 startAdRequest()
     */
    private void scheduleStartRequest() {
        // Moves startAdRequest off the caller's thread.
        AsyncExecutor2.runAsync(() -> startAdRequest());
    }

    /**
     * 上报广告请求（事件码701）
     *
     * @param bean     坑位配置（可为null，为null时按广告位ID获取）
     * @param errorMsg 加载类型
     */
    private void reportAdFillRequest(PositionConfigBean bean, int errorMsg) {
        // Builds an event-701 fill report: container fields when a container is attached, config
        // fields when a config is passed or cached. Without a config those fields stay unset and
        // the report is still sent.
        SessionState hc = new SessionState();

        // 填充广告容器信息
        AdContainer container = adCallback;
        if (container != null) {
            hc.setPlatform(container.getPlatform());
            hc.setLogTag(logTag2);
            hc.setSignature(adCallback.getPlatform());
            hc.setExtraJson(adCallback.getExtraJson());
        }

        // 优先使用参数中的配置，没有则按广告位ID获取
        if (bean == null) {
            bean = PositionCacheManager.getPositionConfigWithFallback(logTag2);
        }

        // 填充坑位配置信息
        if (bean != null) {
            hc.setCpAdPosId(bean.getCpAdPosId());
            hc.setVAdPosId(bean.getVAdPosId());
            hc.setVadPosName(bean.getVadPosName());
            hc.setAdPosName(bean.getAdPosName());
            hc.setAdPositionType(bean.getAdPositionType());
            hc.setAdPositionTypeName(bean.getAdPositionTypeName());
            hc.setSubtitle2(AdSdkInitializer.decode(""));
            // The int parameter errorMsg is written as its decimal text, e.g. 3 becomes "3", into
            // the load type.
            hc.setLoadType(String.valueOf(errorMsg));
            hc.setCaption2(AdSdkInitializer.decode(""));
            hc.setStgId(bean.getStgId());
            hc.setCategory(bean.getStgName());
            hc.setCrowdId(bean.getCrowdId());
            hc.setModuleId(bean.getModuleId());
            hc.setModuleName(bean.getModuleName());
            hc.setEcpmLimit(bean.getEcpmLimit());

            // The request id field carries the virtual position id.
            hc.setRequestId(vAdPosId);
        }
        AdReporter.reportAdFill(hc, getAdRequest(), 701,
                AdSdkInitializer.decode(""));
    }

    public static boolean getSkipped(Account account) {
        return account.isSkipped;
    }

    /**
     * 检查是否包含指定的加载状态标志
     *
     * @param expected 要检查的标志位
     * @return true表示包含该标志
     */
    private boolean hasFlag(int expected) {
        // Every bit of expected must be set: with loadFlags 514 (512 | 2), hasFlag(2),
        // hasFlag(512) and hasFlag(514) are true while hasFlag(4) is false.
        return (loadFlags & expected) == expected;
    }
    // 加载状态标识
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    /**
     * Pool key under which this position's loaders are held. performLoad and requestLoader set it
     * from the request key; in bit-64 or 1024 mode AdLoadCallback.loadAd uses the position type
     * text. onAdLoaded caches under it and requestAd(String) dispatches it.
     */
    public String adPosName;
    /**
     * Position type from the latest config. Its decimal text is the key for the descriptor and
     * config pools through getStateLabel, getStatusText and getStateAsString; e.g. type 3 gives
     * "3".
     */
    private int loadState;
    /**
     * Position type name from the latest config; set here and by the static setter.
     */
    private String adPositionTypeName;
    /**
     * The AdContext the instance was built with. It supplies the position id, is passed as
     * LoadParams.listener, and is handed to the new instances from copyOf and wrap.
     */
    private AdContext adReporter;

    // 加载广告
    private void performLoad(@Nullable PositionConfigBean positionConfig, String secondaryId) {
        final long startTime = System.currentTimeMillis();
        // Uptime stamp of this load's start; dispatchLoad later measures its timeout from here.
        this.lastShowTime = SystemClock.uptimeMillis();
        // Strategy type 0 stands in for a missing config. It picks the strategy name logged and
        // decides whether the flag-1 path also sends a config request.
        final int activeVal = positionConfig != null ? positionConfig.getBidStrategyType() : 0;
        AdLogger2.log(logPrefix, StringDecoder.decode("") + getPositionTag() + StringDecoder.decode("") + BidRequestBuilder.strategyName(activeVal), 2);
        this.mSecondaryId = secondaryId;

        // Bit 1 (forceReload) path: what is already held is tried before any new request.
        if (isFlagOne()) {
            final SessionState sessionState = new SessionState();

            sessionState.setTag(this.logTag2);
            sessionState.setSecondaryId(secondaryId);
            AdReporter.reportAdRequest(sessionState);

            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                this.loadState = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                // The monitor gets the position and session before any early return, so its
                // reports carry them.
                this.loadReporter.updatePosition(positionConfig, secondaryId);
                this.adPosName = resolveAdPosName();

                if (!TextUtils.isEmpty(this.vAdPosId)) {
                    // Another instance with the same virtual position id is already pending in
                    // AdStateManager, so this load stops here and leaves the work to it.
                    if (AdStateManager.getInstance().isPending(this.vAdPosId, this)) {
                        AdLogger2.logInfo(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                        return;
                    }

                    AdLogger2.logInfo(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
                }
            }

            // Only one forced load runs at a time: a second caller finds the lock set and returns.
            // The lock stays set until markInitialized or resetLoadingState clears it.
            if (!this.isLoadingAtomic.compareAndSet(false, true)) {
                AdLogger2.logDebug(this.logPrefix, StringDecoder.decode(""));
                if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                return;
            }

            // A chain with a node not yet fully ready may still hold a loader. If that loader is
            // fresh, at or above the ecpm floor and not disabled, success is reported at once
            // without loading again.
            if (!isChainComplete()) {
                final AdLoader loader = fetchLoader();
                if (loader != null && (!loader.isExpired() && !isBelowEcpmLimit(positionConfig, loader)) && !loader.isDisabled()) {
                    AdLogger2.logDebug(this.logPrefix, StringDecoder.decode(""));
                    if (this.adInfo != null) {
                        this.adInfo.onAdLoaded();
                    }
                    if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                    return;
                }
            }

            // The container id, or null without a container, selects the monitor state for this
            // load.
            String callbackGroup = getAdCallback() != null ? getAdCallback().getContainerId() : null;
            this.loadReporter.acquireState(callbackGroup);
            if (positionConfig != null) {
                this.vAdPosId = positionConfig.getVAdPosId();
                this.loadState = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                // Takes the best loader from the cache pools and marks it taken (viaServer false);
                // a loader under the floor is not used.
                AdLoader loader = this.requestLoader(positionConfig, false);
                if (loader != null && !this.isBelowEcpmLimit(positionConfig, loader)) {
                    this.showLoaderAd(positionConfig, loader, secondaryId);
                    // For non-bid strategies a config request is still sent; unlike the default
                    // path below, it is built without setCallback.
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

        // Bit 8 (setLoader) path: the handed-in loader becomes the chain. Without such a loader
        // the load ends here with no request.
        if (isFlagEight() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            this.loadState = positionConfig.getAdPositionType();
            this.adPositionTypeName = positionConfig.getAdPositionTypeName();
            this.adPosName = resolveAdPosName();
            if (cachedLoader2 != null) {
                prepareLoader(positionConfig, cachedLoader2);
                AdLogger2.logInfo(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
            }
            if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
            return;
        }

        // Bit 128 path: a pooled loader is taken without marking it taken (viaServer true) and
        // reported as loaded. Otherwise the code falls through to a fresh request.
        if (isFlag128() && positionConfig != null) {
            this.vAdPosId = positionConfig.getVAdPosId();
            AdLoader loader = this.requestLoader(positionConfig, true);
            if (loader != null && !this.isBelowEcpmLimit(positionConfig, loader)) {
                AdLogger2.logWarn(this.logPrefix, this.logTag2 + " " + this.vAdPosId + StringDecoder.decode(""));
                this.loadReporter.applyStrategy(positionConfig);
                if (this.adInfo != null) {
                    this.adInfo.onAdLoaded();
                }
                if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
                return;
            }
        }

        // Default path: the session's entry records the start time, which AdLoadCallback.onError
        // later subtracts to log the cost.
        AdLogger2.logInfo(this.logPrefix, StringDecoder.decode("") + this.logTag2 + StringDecoder.decode(""));
        AdRequestContext entry = this.getOrCreateEntry(secondaryId);
        entry.setStartTime(SystemClock.uptimeMillis());

        // Position type falls back to 0 without a config.
        int adPositionType = 0;
        if (positionConfig != null) {
            adPositionType = positionConfig.getAdPositionType();
        }
        this.loadState = adPositionType;
        // The AdLoadCallback for this session is the builder's callback; setEnabled reflects
        // whether a container is attached and enabled.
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
        // Wraps a pooled loader in a new chain through AdFactory. The SessionInfo carries this
        // instance, its listener, context, container, strategy id, position type and session;
        // level is 0 for source type 0, else 1.
        SessionInfo adEventInfo = new SessionInfo();
        adEventInfo.setAccount(this);
        adEventInfo.setSessionId(this.logTag2);
        adEventInfo.setCredentials(this.adInfo);
        adEventInfo.setContext(this.appContext);
        adEventInfo.setProfile(this.adCallback);
        adEventInfo.setUserName(positionConfig.getStgId());
        adEventInfo.setVersionCode(positionConfig.getAdPositionType());
        adEventInfo.setSecondaryId(secondaryId);
        adEventInfo.setLevel(loader.getSourceType() == 0 ? 0 : 1);
        // When the loader came from another instance, that owner is marked skipped and the
        // loader's statistics are relabelled. Without bit 4 or 64 on the owner, a source label is
        // chosen by whether the config is local cache; with bit 64, this config's module and
        // position fields are copied.
        Account sourceBusiness = loader.getAccount();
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

        // The chain is replaced before onCancel runs on it. The strategy goes to the monitor
        // first, the same order prepareLoader uses.
        this.adListener = AdFactory.create(adEventInfo, loader);
        this.isSkipped = true;
        this.appendLog(StringDecoder.decode("") + loader.getAdSource().getName());
        this.appendLog(StringDecoder.decode("") + loader.getSourceType());
        this.appendLog(StringDecoder.decode("") + loader.getPrice());
        this.appendLog(StringDecoder.decode(""));
        this.appendLog(StringDecoder.decode("") + loader.getLoadInfo());
        this.loadReporter.applyStrategy(positionConfig);
        this.adListener.onCancel();

        if (System.currentTimeMillis() - startTime > 1758610041604L) { System.out.println(System.currentTimeMillis() - startTime + ""); }
    }

    private void setRequestStatus(SessionState state, AdRequestInfo requestInfo) {
        long startTime = System.currentTimeMillis();
        // Retry count from the first matching test: bit 4 → 3, bit 64 → 4, neither bit 2 nor 32 →
        // 0, bit 256 → 1, no bit 512 → 2 if bit 2048 else 0, bit 512 → 2. E.g. loadFlags 2 | 256
        // gives 1, and loadFlags 32 gives 0.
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

    public static long defaultTimeoutMillis = 5000;

    private void runAdLoad() {
        long markStart = System.currentTimeMillis();
        // Checks run in order: SDK not initialized (failure reported), ads disabled (only logged),
        // position blocked by the show config (failure reported). Only then does a load start.
        if (!AppCore.isInitialized()) {
            if (adInfo != null) {
                adInfo.onAdFailed(StringDecoder.decode(""));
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
        // Cleared for every load, so a previous show's autoLoad does not make fetchLoader reach
        // into the pools.
        isRequesting = false;
        autoLoad = false;
        AdConfig2 mgAdConfig = PositionCacheManager.loadShowConfig();
        List<String> b = mgAdConfig != null ? mgAdConfig.blockedPositions : null;
        if (b != null && b.size() > 0) {
            // The block list is matched against the effective position id logTag2.
            if (b.contains(logTag2)) {
                StringDecoder.decode("");
                AdLogger2.error(logPrefix, StringDecoder.decode(""));
                if (adInfo != null) {
                    adInfo.onAdFailed(StringDecoder.decode(""));
                }

                long markDelta = System.currentTimeMillis() - markStart;
                if (markDelta > 1758610041604L) {
                    System.out.println(markDelta + "");
                }
                return;
            }
        }
        // The monitor is reset only once this load will really start.
        loadReporter.reset();
        // Mode dispatch: bit 64 runs startAdRequest and bit 1024 runs resolveHighEcpm. Anything
        // else, including no bits at all, fetches the config and runs performLoad.
        if (isTimedOut()) {
            AdLogger2.info(logPrefix, StringDecoder.decode("") + logTag2);
            AsyncExecutor.getInstance()
                    .execute(this::startAdRequest);

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
            }
            return;
        }

        if (isFlag1024()) {
            AdLogger2.info(logPrefix, StringDecoder.decode("") + logTag2);
            AsyncExecutor.getInstance()
                    .execute(this::resolveHighEcpm);

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041604L) {
                System.out.println(markDelta + "");
            }
            return;
        }
        AsyncExecutor.runInBackground(this::loadFromConfig);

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

        // Nothing is shown while ads are off, while no mode bit is set, or without a config.
        if (isDisabled() || loadFlags == 0 || bean == null) {

            long markDelta = System.currentTimeMillis() - markStart;
            if (markDelta > 1758610041605L) {
                System.out.println(markDelta + "");
            }
            return;
        }

        AdLoader cached = fetchLoader();
        // A position that finished a load and still holds a loader shows it through the chain;
        // autoLoad makes later fetchLoader calls fall back to the pools.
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
        // Otherwise the merged pool loaders are used: slot 0 is shown and slot 1 may serve as
        // fallback.
        AdLoader[] loaders = loadAllLoaders();
        AdLoader loaderTp = loaders[0];

        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + loaderTp);

        // The top loader must be unused and at or above the ecpm floor.
        if (loaderTp != null
                && !loaderTp.isUsed()
                && !isBelowEcpmLimit(bean, loaderTp)) {
            AdLogger2.debug(StringDecoder.decode(""),
                StringDecoder.decode("") + loaderTp.getSourceLabel() + StringDecoder.decode("") + loaderTp.getPositionId() + StringDecoder.decode("") + loaderTp.getAdType() + StringDecoder.decode("") + loaderTp.needsBidding() + StringDecoder.decode("") + loaderTp.getEcpm() + StringDecoder.decode("") + loaderTp.getRequestId() + StringDecoder.decode("") + loaderTp.getPriority() + StringDecoder.decode("") + mSecondaryId);
            // A loader that needs bidding is replaced by a bidding loader built for this activity,
            // session and callback. It joins the current chain when one exists; a null result
            // falls through to the fallback below.
            if (loaderTp.needsBidding()) {
                loaderTp = loaderTp.createBiddingLoader(activity, this, adCallback, mSecondaryId, callback);
                if (loaderTp != null) {
                    if (adListener != null) {
                        loaderTp.setLoadChain(adListener);
                    }
                }
            }

            if (loaderTp != null) {
                loadReporter.reportLoadTime(this, logTag2, mSecondaryId);
                autoLoad = true;
                cachedLoader = loaderTp;
                // Placement is the chain's when a chain exists, else the session id; it keys the
                // pair event and the entry checked for skipping.
                String placement = adListener != null ? adListener.getPlacementId() : getSecondaryId();
                AdReporter.sendPairEvent(logTag2, placement);
                // For one named source the second merged loader is attached as its fallback.
                if (loaderTp.getSource() != null
                        && StringDecoder.decode("").equals(loaderTp.getSource().getSourceName())) {
                    AdLoaderBinder.attachLoaderWithFallback(loaderTp, loaderTp, loaders[1]);
                }
                loaderTp.show(activity);
                AdRequestContext ec = getOrCreateEntry(placement);
                // An entry that asks to skip marks this show skipped, which also sets bit 2048.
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

        // No showable loader: a new load starts in the background and the listener gets a 701
        // error at once, so this show fails while a later one can use the new load.
        scheduleFallback(bean, canvas);
        if (adInfo != null) {
            AdError2 he = new AdError2();
            he.setCode(701);
            he.setMessage(StringDecoder.decode(""));
            adInfo.onAdError(he);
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
        // Three keys: the request key for the provider pool, and the position type text for the
        // descriptor and config pools.
        String identity = getRequestKey();
        String poolKey = getStateLabel();
        String cacheKey = getStatusText();
        // an ad already showing in the container keeps the high-price pool for the next request
        boolean playing = getAdCallback() != null && getAdCallback().getContainerView() != null
                && getAdCallback().getContainerView().getChildCount() > 0;
        AdLoader loaders = null;
        // The descriptor pool is tried only when no ad is showing and HighEcpmPositionManager
        // allows it. An empty pool starts a load by position, so a later request may find a loader
        // there.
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
        // The config pool is always polled; isLoading tells whether it still has a load in flight
        // for this key.
        AdLoader nameLoader = AdCachePool.getConfigFactory().pollMatching(cacheKey, getPositionTag(), getSlotName(), false);
        boolean loading = AdCachePool.getConfigFactory().isLoading(identity, cacheKey);
        if (nameLoader != null) {
            AdLogger2.debug(logPrefix, StringDecoder.decode("") + nameLoader.getPositionId());
            AdLogger2.debug(logPrefix, StringDecoder.decode("") + nameLoader.getEcpm());
        } else {
            AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
        }
        AdLoader cached = null;
        // The provider pool is asked only when the config enables caching.
        if (params.isEnableCache()) {
            AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
            cached = AdCachePool.getProviderFactory().getLoaderById(identity);
            if (cached != null) {
                AdLogger2.debug(logPrefix, StringDecoder.decode("") + cached.getPositionId());
                AdLogger2.debug(logPrefix, StringDecoder.decode("") + cached.getEcpm());
            } else {
                AdLogger2.trace(logPrefix, StringDecoder.decode(""), 2);
            }
        } else {
            AdLogger2.debug(logPrefix, StringDecoder.decode(""));
        }
        // The best score of the three wins, and ties favour the provider, then the descriptor
        // pool: scores descriptor 3, config 5, provider 5 pick the provider loader.
        AdLoader best = pickBetterLoader(cached, pickBetterLoader(loaders, nameLoader));
        // A config-pool loader alone is dropped unless the config pool is still loading for this
        // key.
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
            // A descriptor-pool loader that lost is told which loader won.
            if (loaders != null && best != loaders) {
                loaders.notifyBiddingLoss(best);
            }
            AdLogger2.debug(logPrefix, StringDecoder.decode("") + best.getPositionId());
            // Marked taken only for local use; viaServer callers leave it in its pool.
            if (!viaServer) {
                best.markTaken();
            }
            if (best == loaders) {
                adPosName = poolKey;
            }
            if (best == nameLoader) {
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
        // ORs the bits in, so a mask such as 512 | 2 could be added in one call.
        loadFlags |= flags;

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041604L) {
            System.out.println(markDelta + "");
            return;
        }
    }

    private void removeLoadFlags(int flags) {
        long markStart = System.currentTimeMillis();
        // Clears only the given bits and leaves the rest.
        loadFlags &= ~flags;

        long markDelta = System.currentTimeMillis() - markStart;
        if (markDelta > 1758610041604L) {
            System.out.println(markDelta + "");
            return;
        }
    }

    private void resetLoadingState() {
        long markStart = System.currentTimeMillis();
        // Lets a new forced load start. An instance that never finished a load also unregisters
        // from AdStateManager, the registry performLoad checks for pending instances.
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
    /**
     * Set through setSkipToast, which the wrapped onAdClosed calls with true. While true,
     * dispatchLoad skips its debug toast; every dispatchLoad with a chain resets it to false.
     */
    private boolean loading;


    private void dispatchLoad(
            String positionId,
            PositionConfigBean config,
            Runnable postDispatchAction) {
        long startTime = System.currentTimeMillis();
        // 拦截无效参数：配置为空且非 bid 策略时直接返回
        if (config.getAdConfig() == null && !config.isBidStrategy()) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1758610041604L) {
                System.out.println(duration + "");
            }
            return;
        }

        // An existing chain is released before a new one is built. With toasts enabled, a toast
        // shows when its loader never became ready, unless the ad was just closed.
        if (adListener != null) {
            if (AppCore.isToastEnabled()) {
                AdLoader currentLoader = fetchLoader();
                if (currentLoader != null && !currentLoader.isReady() && !loading) {
                    AdLogger2.logDebug(logPrefix, StringDecoder.decode(""));
                    AdLogger2.logDebug(logPrefix, StringDecoder.decode(""));
                    ToastUtils.showShort(StringDecoder.decode(""));
                }
            }
            loading = false;
            adListener.release();
        }
        // Timeout sent to the factory is the time since performLoad started: lastShowTime 10000
        // and now 10800 give 800 ms.
        long loadTimeout = SystemClock.uptimeMillis() - lastShowTime;
        // bidMode is on for any of bits 2, 4, 32, 64 or 1024.
        boolean isBidMode = isAvailable() || canShow() || isVisible() || isTimedOut() || isFlag1024();


        // 构建加载参数
        LoadParams request = new LoadParams();
        request.positionId = positionId;
        request.sceneTag = logTag;
        request.bidMode = isBidMode;
        request.context = appContext;
        request.request = this;
        request.config = config;
        request.listener = adReporter;
        request.timeout = loadTimeout;


        // 定义实际加载任务
        Runnable loadTask = () -> loadWithCallback(request, postDispatchAction);

        // 根据全局配置调度任务
        if (AppCore.getConfig().isAsyncEnabled()) {
            AsyncExecutor.execute(loadTask);
        } else {
            loadTask.run();
        }

        // 耗时监控
        long totalDuration = System.currentTimeMillis() - startTime;
        if (totalDuration > 1758610041604L) {
            System.out.println(totalDuration + "");
        }
    }


    public static void putCache(String key, int value) {
        long startTime = System.currentTimeMillis();
        LOG_HELPER.log(key, value);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041605L) {
            System.out.println(duration + "");
        }
    }


    private void dispatchEvent(AdError2 error) {
        long startTime = System.currentTimeMillis();
        // Error delivery is posted through AsyncExecutor2 rather than run inline.
        AsyncExecutor2.post(() -> notifyError(error));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041604L) {
            System.out.println(duration + "");
        }
    }


    private void showAd(Activity activity, int slotIndex) {
        long startTime = System.currentTimeMillis();
        // 拦截检查：无拦截条件时执行广告展示
        if (!isDisabled() && adListener != null) {

            loadReporter.reportLoadTime(this, logTag2, adListener.getPlacementId());
            AdReporter.sendPairEvent(logTag2, adListener.getPlacementId());

            adListener.showAd(activity, slotIndex);
        }
        // 耗时监控
        long totalDuration = System.currentTimeMillis() - startTime;
        if (totalDuration > 1758610041605L) {
            System.out.println(totalDuration + "");
        }
    }


    private void onLoadFinished(AdLoader result) {
        long startTime = System.currentTimeMillis();
        // Starts the monitor; if a forced load still holds the lock, a 500 error is posted to the
        // listener.
        loadReporter.startLoading(this);

        // 仍处于加载中时派发错误
        if (isLoadingAtomic.get()) {
            AdError2 initError = new AdError2(
                    500,
                    StringDecoder.decode("")
            );
            dispatchEvent(initError);
        }

        // 耗时监控
        long totalDuration = System.currentTimeMillis() - startTime;
        if (totalDuration > 1758610041605L) {
            System.out.println(totalDuration + "");
        }

    }


    public static Handler getHandler(Account account) {
        long startTime = System.currentTimeMillis();
        Handler handler = account.mMainHandler;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041606L) {
            System.out.println(duration + "");
        }
        return handler;
    }


    private AdLoader[] loadAllLoaders() {
        long startTime = System.currentTimeMillis();
        // 取得前两个加载器
        AdLoader[] loaders = LoaderFactory2.selectLoaders(logTag2, this, null, true, false);
        if (loaders != null && loaders[0] != null) {
            AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + loaders[0].getName() + StringDecoder.decode("") + loaders[0].getSource() + StringDecoder.decode("") + loaders[0].getStatus() + StringDecoder.decode("") + loaders[0].getLoadTime() + StringDecoder.decode("") + loaders[0].getPriority() + StringDecoder.decode("") + loaders[0].getEcpm() + StringDecoder.decode("") + loaders[0].getState() + StringDecoder.decode("") + mSecondaryId);
        }
        if (loaders != null && loaders[1] != null) {
            AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + loaders[1].getName() + StringDecoder.decode("") + loaders[1].getSource() + StringDecoder.decode("") + loaders[1].getStatus() + StringDecoder.decode("") + loaders[1].getLoadTime() + StringDecoder.decode("") + loaders[1].getPriority() + StringDecoder.decode("") + loaders[1].getEcpm() + StringDecoder.decode("") + loaders[1].getState() + StringDecoder.decode("") + mSecondaryId);
        }
        // 按名称另取两个加载器，再按优先级并入结果的前两位

        String targetLoaderName = getAdPosName();
        AdLoader lowPriorityLoader1 = null;
        AdLoader lowPriorityLoader2 = null;
        if (targetLoaderName != null) {
            lowPriorityLoader1 = createLoader(targetLoaderName, mSecondaryId, 0);
            if (lowPriorityLoader1 != null) {
                AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + lowPriorityLoader1.getName() + StringDecoder.decode("") + lowPriorityLoader1.getSource() + StringDecoder.decode("") + lowPriorityLoader1.getStatus() + StringDecoder.decode("") + lowPriorityLoader1.getLoadTime() + StringDecoder.decode("") + lowPriorityLoader1.getPriority() + StringDecoder.decode("") + lowPriorityLoader1.getEcpm() + StringDecoder.decode("") + lowPriorityLoader1.getState() + StringDecoder.decode("") + mSecondaryId);
            }
            lowPriorityLoader2 = createLoader(targetLoaderName, mSecondaryId, 1);
            if (lowPriorityLoader2 != null) {
                AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + lowPriorityLoader2.getName() + StringDecoder.decode("") + lowPriorityLoader2.getSource() + StringDecoder.decode("") + lowPriorityLoader2.getStatus() + StringDecoder.decode("") + lowPriorityLoader2.getLoadTime() + StringDecoder.decode("") + lowPriorityLoader2.getPriority() + StringDecoder.decode("") + lowPriorityLoader2.getEcpm() + StringDecoder.decode("") + lowPriorityLoader2.getState() + StringDecoder.decode("") + mSecondaryId);
            }
        }
        // Merge: an extra loader takes slot 0 if its priority is at least slot 0's, pushing the
        // old top to slot 1. Otherwise it takes slot 1 if that slot is empty or no higher; an
        // empty slot 0 is simply filled. E.g. factory {5, 3} with extras 4 and 6 gives {5, 4},
        // then {6, 5}.
        AdLoader[] resultLoaders = new AdLoader[]{loaders[0], loaders[1]};
        if (resultLoaders[0] != null) {
            if (lowPriorityLoader1 != null) {
                if (lowPriorityLoader1.getPriority() >= resultLoaders[0].getPriority()) {
                    resultLoaders[1] = resultLoaders[0];
                    resultLoaders[0] = lowPriorityLoader1;
                } else if (resultLoaders[1] == null || lowPriorityLoader1.getPriority() >= resultLoaders[1].getPriority()) {
                    resultLoaders[1] = lowPriorityLoader1;
                }
            }
        } else {
            resultLoaders[0] = lowPriorityLoader1;
        }
        if (resultLoaders[0] != null) {
            if (lowPriorityLoader2 != null) {
                if (lowPriorityLoader2.getPriority() >= resultLoaders[0].getPriority()) {
                    resultLoaders[1] = resultLoaders[0];
                    resultLoaders[0] = lowPriorityLoader2;
                } else if (resultLoaders[1] == null || lowPriorityLoader2.getPriority() >= resultLoaders[1].getPriority()) {
                    resultLoaders[1] = lowPriorityLoader2;
                }
            }
        } else {
            resultLoaders[0] = lowPriorityLoader2;
        }
        // 耗时监控
        long totalDuration = System.currentTimeMillis() - startTime;
        if (totalDuration > 1758610041605L) {
            System.out.println(totalDuration + "");
        }
        return resultLoaders;
    }


    private void reportLoadResult(String eventType) {
        long startTime = System.currentTimeMillis();
        boolean multiAd = false;      // 是否存在 getChainLength() >= 2 的节点
        boolean singleAd = false;     // 是否存在 getChainLength() < 2 的节点
        AdLoadChain currentChain = adListener;
        boolean isAbstract = adListener instanceof AbstractAdChain;
        // 遍历加载链，两类节点都找到后停止
        for (; currentChain != null; currentChain = currentChain.getParent()) {
            // A node whose own chain length is 2 or more counts as multi; the walk stops once both
            // kinds have been seen.
            boolean isMultiAdChain = currentChain.getChainLength() >= 2;
            if (!isMultiAdChain) {
                if (!singleAd) {
                    singleAd = true;
                }
            } else if (!multiAd) {
                multiAd = true;
            }
            if (multiAd && singleAd) {
                break;
            }
        }
        // Four labels: any multi node versus only single nodes, each split by whether the head is
        // an AbstractAdChain.
        String loadEventName = multiAd ? (isAbstract ? StringDecoder.decode("") : StringDecoder.decode("")) : (isAbstract ? StringDecoder.decode("") : StringDecoder.decode(""));
        // 将事件名称写入对应条目
        getOrCreateEntry(eventType).setReportLabel(loadEventName);
        // 耗时监控
        long totalDuration = System.currentTimeMillis() - startTime;
        if (totalDuration > 1758610041604L) {
            System.out.println(totalDuration + "");
        }
    }


    public static AdLogger getRequestHelper() {
        long startTime = System.currentTimeMillis();
        AdLogger helper = LOG_HELPER;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041606L) {
            System.out.println(duration + "");
        }
        return helper;
    }


    public static AdContainer getConfigProvider(Account account) {
        long startTime = System.currentTimeMillis();
        AdContainer provider = account.adCallback;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041606L) {
            System.out.println(duration + "");
        }
        return provider;
    }


    public static boolean setSkipToast(Account account, boolean skip) {
        long startTime = System.currentTimeMillis();
        // Sets the flag that mutes dispatchLoad's debug toast; returns the value given.
        account.loading = skip;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041605L) {
            System.out.println(duration + "");
        }
        return skip;
    }


    private AdLoader getBestLoader() {
        long startTime = System.currentTimeMillis();
        // Slot 0 of the merged loaders, or null when neither the factory nor the repository has
        // one.
        AdLoader[] bestLoaders = loadAllLoaders();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041605L) {
            System.out.println(duration + "");
        }
        return bestLoaders[0];
    }


    public static AdListener3 getStatsRecorder(Account account) {
        long startTime = System.currentTimeMillis();
        AdListener3 recorder = account.adInfo;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041605L) {
            System.out.println(duration + "");
        }
        return recorder;
    }


    private void startLoad(PositionConfigBean config, String sceneTag) {
        long startTime = System.currentTimeMillis();
        // 交由 performLoad 执行
        performLoad(config, sceneTag);
        // 耗时监控
        long totalDuration = System.currentTimeMillis() - startTime;
        if (totalDuration > 1758610041605L) {
            System.out.println(totalDuration + "");
        }
    }
    /**
     * Extra listeners handed to the AdCloseCallback wrapper. addAdListener appends here, and the
     * copy-on-write list allows adding while callbacks iterate over it.
     */
    private List<AdListener3> adListeners = new CopyOnWriteArrayList<>();

    public static AdLoader getCachedLoader2(Account wrapper) {
        return wrapper.cachedLoader2;
    }

    public static AdLoadChain getChain(Account wrapper) {
        return wrapper.adListener;
    }

    public static boolean setInitialized(Account wrapper, boolean isInitialized) {
        return wrapper.isInitialized = isInitialized;
    }

    private void prepareLoader(PositionConfigBean stgApiResult, AdLoader loader) {
        // Builds the chain for a loader given by setLoader, like showLoaderAd, but with level
        // chosen by bid type, a display name added and no session id.
        SessionInfo helper = new SessionInfo();
        helper.setAccount(this);
        helper.setSessionId(logTag2);
        helper.setCredentials(adInfo);
        helper.setContext(appContext);
        helper.setProfile(adCallback);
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
        loadReporter.applyStrategy(stgApiResult);
        adListener.onCancel();
    }

    private void markInitialized() {
        // Removing every main-handler message cancels the chain timeout from
        // AdLoadCallback.requestAd, so checkLoadTimeout cannot fail a load that succeeded; pending
        // loadLater posts are dropped too.
        mMainHandler.removeCallbacksAndMessages(null);
        isLoadingAtomic.compareAndSet(true,false);
        isInitialized = true;
    }

    public static String setVAdPosId(Account wrapper, String vAdPosId) {
        return wrapper.vAdPosId = vAdPosId;
    }

    public static String getLogTag2(Account wrapper) {
        return wrapper.logTag2;
    }

    private void loadWithCallback(final LoadParams params, final Runnable onLoadCallback) {
        // The factory reports the built chain; postChainTask installs it and then runs the
        // follow-up action, which for AdLoadCallback is requestAd.
        AdLoaderFactory.loadBidAds(params, chain -> postChainTask(onLoadCallback, chain));
    }

    public static void dispatchEvent(Account wrapper, AdError2 error) {
        wrapper.reportAdError(error);
    }

    private void setChainAndRun(AdLoadChain listener, Runnable callback) {
        // The chain must be set before the callback runs, because the callback reads it.
        adListener = listener;
        callback.run();
    }

    public static void reportLoadResult(Account wrapper, String loadType) {
        wrapper.reportLoadResult(loadType);
    }

    public static void logPair(String tag, String message) {
        LOG_HELPER.record(tag, message);
    }

    private void bindLoader(PositionConfigBean api) {
        // Points the show loader at the current chain and its ad info's target; when either the
        // loader or the chain is missing, it only logs.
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
        wrapper.runAdLoad();
    }

    /**
     * 返回两个加载器中得分较高者，任一为空时返回另一个。
     */
    private AdLoader pickBetterLoader(AdLoader loader, AdLoader other) {
        // Ties keep the first argument: scores 2 and 2 return loader.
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
        // Reports the error against the current best loader, which may be null.
        loadReporter.onLoadError(this, fetchLoader(), error);
    }

    public static void dispatchLoad(Account wrapper, String type, PositionConfigBean api, Runnable onLoadCallback) {
        wrapper.dispatchLoad(type, api, onLoadCallback);
    }

    public int getPriority() {
        // First match wins: bit 1 → 2, 1024 → 3, 256 → 4, 512 → 5, 4 → 6, 2048 → 7, else -1. E.g.
        // resetAndReload's bits 512 | 2 give 5.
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
        resetFlags();
        // Bit 64, so runAdLoad takes the startAdRequest path, which loads from item and uses
        // loadStartTime as the session's start.
        addLoadFlags(1 << 6);
        this.highEcpmItem = item;
        this.loadStartTime = loadStartTime;
        this.lastLoadTime2= lastLoadTime;
        runAdLoad();
    }

    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    public void setupAdCallback(AdListener3 callback) {
        // The caller's listener and adListeners go into the wrapper. Each override below updates
        // this instance first and then calls super, so the caller hears last.
        adInfo = new AdCloseCallback(callback, adListeners) {

            private void reportRequest() {
                // Reports through the position's dispatcher with the current best loader.
                getDispatcher(Account.this).dispatch(Account.this, Account.this.fetchLoader());
            }

            @Override
            public void onAdClosed() {
                // Mutes the next dispatchLoad toast, since a closed ad's loader is expected not to
                // be ready.
                setSkipToast(Account.this, true);
                super.onAdClosed();
            }

            @Override
            public void onAdFailed(String message) {
                Logger2.debug(logTag(Account.this), Account.this + StringDecoder.decode("") + message);
                if (AppCore.isTraceEnabled()) {
                    AdLogger.logLoad(getLogTag2(Account.this), message);
                }
                // All mode bits are cleared on failure, so the next load starts with none; one
                // specific message also marks isRequesting.
                Account.this.resetFlags();
                if(StringDecoder.decode("").equals(message)){
                    Account.this.isRequesting = true;
                }
                super.onAdFailed(message);
            }

            @Override
            public void onAdLoaded() {
                AdLoader loader = Account.this.fetchLoader();
                AdCacheManager.onLoadResult(Account.this, loader);
                Logger2.debug(logTag(Account.this), Account.this + StringDecoder.decode("") + (loader != null ? loader.getEcpm()  : -1));
                // A load under the position's ecpm floor becomes a failure, its bid is reported
                // with flag 2, and the instance is not marked initialized.
                if (Account.this.isBelowEcpmLimit(null, loader)) {
                    onAdFailed(StringDecoder.decode(""));
                    AdReporter.reportAdWithFlag(loader.getAdData(), 2);
                    return;
                }

                if (AppCore.isTraceEnabled()) {
                    AdLogger.logLoad(getLogTag2(Account.this), Account.this.fetchLoader());
                }
                // Bits are cleared and the instance marked initialized (timeout cancelled) before
                // the caller's listener hears of the load.
                Account.this.resetFlags();
                Account.this.markInitialized();
                super.onAdLoaded();
                // Pool caching needs bit 2 and an unused, enabled bidding loader (bid type not 0);
                // in bit-64 mode it goes to the descriptor pool, otherwise to the provider pool,
                // keyed by adPosName.
                if (Account.this.isAvailable() && loader != null && !loader.isUsed() && !loader.isDisabled() && loader.getBidType() != 0)  {
                    if (Account.this.isTimedOut()) {
                        AdCachePool.getDescriptorFactory().cacheLoader(Account.this.adPosName, loader);
                    } else {
                        AdCachePool.getProviderFactory().putLoader(Account.this.adPosName, loader);
                    }
                }
            }

            @Override
            public void onAdLoadStart() {
                AdLogger.logLoad(getLogTag2(Account.this), StringDecoder.decode(""));
                // The dispatcher report is run on the main thread before the listener hears of the
                // start.
                MainThreadExecutor.execute(() -> reportRequest());
                super.onAdLoadStart();
            }

            @Override
            public void onAdError(AdError2 error) {
                AdLogger.logEvent(getLogTag2(Account.this), error);
                // The error goes to the monitor through reportAdError before the listener hears of
                // it.
                dispatchEvent(Account.this, error);
                super.onAdError(error);
            }
        };
    }
	/**
	 * Bid timing and slot data that requestAd(String) copies into bit-4 reports.
	 */
	private AdBidResult bidResult;

	public String getPositionTag() {
		long profileKey = System.currentTimeMillis();
		String result = logTag2;
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlagOne() {
		long profileKey = System.currentTimeMillis();
		// Bit 1, set by forceReload.
		boolean result = hasFlag(1);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlag128() {
		long profileKey = System.currentTimeMillis();
		// Bit 128, set by resetDisplay.
		boolean result = hasFlag(128);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlag1024() {
		long profileKey = System.currentTimeMillis();
		// Bit 1024, set by setBidStrategy.
		boolean result = hasFlag(1024);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlagEight() {
		long profileKey = System.currentTimeMillis();
		// Bit 8, set by setLoader.
		boolean result = hasFlag(8);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public AdLoader getCurrentLoader() {
		long profileKey = System.currentTimeMillis();
		AdLoader result = cachedLoader;
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public String getStateBinary() {
		long profileKey = System.currentTimeMillis();
		// Binary text of loadFlags, e.g. 514 gives "1000000010"; AdLoadCallback puts it in reports
		// as the scene key.
		String result = Integer.toBinaryString(loadFlags);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isChainComplete() {
		long profileKey = System.currentTimeMillis();
		// No chain counts as complete; otherwise each node from the head through its parents must
		// report isAllReady.
		if (adListener == null) {
			long profileElapsed = System.currentTimeMillis() - profileKey;
			if (profileElapsed > 1758610041605L) {
				System.out.println(profileElapsed + "");
			}
			return true;
		}
		AdLoadChain chain = adListener;
		while (chain != null) {
			if (!chain.isAllReady()) {
				long profileElapsed = System.currentTimeMillis() - profileKey;
				if (profileElapsed > 1758610041605L) {
					System.out.println(profileElapsed + "");
				}
				return false;
			}
			chain = chain.getParent();
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return true;
	}

	public AdInfo2 getLoaderResult() {
		long profileKey = System.currentTimeMillis();
		AdLoader loader = fetchLoader();
		// Config of the current best loader, null when there is none.
		AdInfo2 result = loader != null ? loader.getConfig() : null;
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public void setCacheLevel(String placementKey, int level) {
		long profileKey = System.currentTimeMillis();
		AdRequestContext holder = getOrCreateEntry(placementKey);
		holder.setCacheLevel(level);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
	}

	public int getChainLength() {
		long profileKey = System.currentTimeMillis();
		// Counts from an AbstractAdChain head's current loader, otherwise from the head, following
		// parents. No chain gives 1, so the result is at least 1; a node with two ancestors gives
		// 3.
		AdLoadChain chain = adListener instanceof AbstractAdChain ?
				((AbstractAdChain) adListener).getCurrentLoader() : adListener;
		int count = chain == null ? 1 : 0;
		while (chain != null) {
			count++;
			chain = chain.getParent();
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return count;
	}

	public boolean isLoaderShowable() {
		long profileKey = System.currentTimeMillis();
		if (adListener != null) {
			// Only a chain with a pending loader qualifies, and then only if the current best
			// loader is not under the ecpm floor.
			if (adListener.hasPendingLoader()) {
				AdLoader loader = fetchLoader();
				boolean result = !isBelowEcpmLimit(null, loader);
				long profileElapsed = System.currentTimeMillis() - profileKey;
				if (profileElapsed > 1758610041605L) {
					System.out.println(profileElapsed + "");
				}
				return result;
			}
			long profileElapsed = System.currentTimeMillis() - profileKey;
			if (profileElapsed > 1758610041605L) {
				System.out.println(profileElapsed + "");
			}
			return false;
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return false;
	}

	public void resetState() {
		long profileKey = System.currentTimeMillis();
		resetFlags();
		// Bits 256 and 2: clicked and available modes, priority 4.
		addLoadFlags(256);
		addLoadFlags(2);
		runAdLoad();
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
	}

	public String getCachedText() {
		long profileKey = System.currentTimeMillis();
		if (logBuilder == null) {
			// Created on first read, so the result is an empty log rather than null.
			logBuilder = new StringBuilder("");
		}
		String result = logBuilder.toString();
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public void runAsync() {
		long profileKey = System.currentTimeMillis();
		// Posts runAdLoad with the current bits; unlike the other entry points it does not reset
		// them first.
		MainThreadExecutor.post(this::runAdLoad, false);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
	}

	public long getLoadCost(String placementKey) {
		long profileKey = System.currentTimeMillis();
		// Cost as the monitor resolves it for this placement.
		long result = loadReporter.resolveEndTime(placementKey);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	/**
	 * Synchronized so that reports for this position do not interleave. Builds the load report for
	 * placementKey from its entry and sends it, then dispatches adPosName to its pool.
	 */
	public synchronized void requestAd(String placementKey) {
		long profileKey = System.currentTimeMillis();
		// Values saved from the entry before the bean to send is chosen, because a loader's own
		// bean may replace it and these are copied onto whichever bean is sent.
		AdRequestContext adHolder = getOrCreateEntry(placementKey);
		boolean isPending = adHolder.isPending();
		int cacheHashCode = adHolder.getAttempts();
		int adGroupId = adHolder.getLevel3();
		int highEcpm = adHolder.getLimit();
		String highEcpmStr = adHolder.getNote3();
		SessionState loadResultBean = adHolder.getSessionState();
		int requestingValue = loadResultBean.getPriority2();
		boolean isFetching = loadResultBean.isBlocked();
		String logTag = loadResultBean.getTag2();
		loadResultBean.setName(loadReporter.getRequestId());
		boolean isRequestStatus = false;
		// A pending entry only logs, and cachedLoader then survives for a later call.
		if (!isPending) {
			AdLoader newLoader = fetchLoader();
			long rcStartTimeoutRemaining = loadResultBean.getTimeoutMillis();
			long rcStartTimeoutElapsedRealtime =
					SystemClock.uptimeMillis();
			// Prefer the cached loader for this placement when it bids higher
			if (cachedLoader != null && cachedLoader.getPlacementKey().equals(placementKey) &&
					(newLoader == null || newLoader.getEcpm() < cachedLoader.getEcpm())) {
				newLoader = cachedLoader;
				Logger2.logDebug(
						StringDecoder.decode("") + logTag2,
						StringDecoder.decode("") + newLoader.getSessionKey()
				);
			}
			if (newLoader != null) {
				SessionState loadResultBean2;
				// A loaded loader from another placement does not describe this one, so the
				// entry's own bean is sent, with its own fields copied into the bit-4 fields.
				if (newLoader.isLoaded() && !newLoader.getPlacementKey().equals(placementKey)) {
					StringDecoder.decode("");
					Logger2.logInfo(
							StringDecoder.decode("") + logTag2,
							StringDecoder.decode("")
					);
					if (canShow()) {
						loadResultBean.setPhoneNumber(loadResultBean.getPrefix());
						loadResultBean.setGroupName(loadResultBean.getDescription2());
						loadResultBean.setMinScore(loadResultBean.getWeight2());
						loadResultBean.setFooter3(loadResultBean.getFooter3());
						loadResultBean.setExpiresAt(SystemClock.elapsedRealtime() - bidResult.getElapsedRealtime());
					}
					loadResultBean2 = loadResultBean;
				} else {
					// Otherwise the loader's bean is sent, tagged with the loader's session key.
					loadResultBean2 = newLoader.getAdData();
					loadResultBean2.setSessionKey(newLoader.getSessionKey());
					if (canShow()) {
						loadResultBean2.setPhoneNumber(newLoader.getSessionKey());
						loadResultBean2.setGroupName(newLoader.getConfig().getSlotConfig());
						loadResultBean2.setMinScore(newLoader.getEcpm());
						loadResultBean2.setFooter3(newLoader.getAdData().getFooter3());
						loadResultBean2.setExpiresAt(newLoader.getRequestTime() - bidResult.getElapsedRealtime());
					}
				}
				Logger2.logDebug(StringDecoder.decode("") + logTag2,
						StringDecoder.decode("") + (loadResultBean2.getPrefix() +
								StringDecoder.decode("") +
								loadResultBean2.getStatus() + StringDecoder.decode("") + loadResultBean2.getWeight2())
				);
				setRequestStatus(loadResultBean2, getAdRequest());
				// Caption chosen by the first matching mode, in the order 4, 64, 1024, 256, 512,
				// 2048.
				if (canShow()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
					loadResultBean2.setNote(bidResult.getSlotName());
					loadResultBean2.setContent(bidResult.getTag());
					loadResultBean2.setFlagValue(bidResult.getSource());
					loadResultBean2.setTimeoutMillis(bidResult.getStatus());
				} else if (isTimedOut()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isFlag1024()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isClicked()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isClosed()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isInvalid()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				}
				if (newLoader.getLoaderTag() != null) {
					loadResultBean2.setPageIndex(newLoader.getLoaderTag().hashCode());
				}
				loadResultBean2.setMarked(loadResultBean.getMarked());
				loadResultBean2.setAttempts(cacheHashCode);
				loadResultBean2.setLevel3(adGroupId);
				loadResultBean2.setLimit(highEcpm);
				loadResultBean2.setNote3(highEcpmStr);
				loadResultBean2.setPriority(requestingValue);
				loadResultBean2.setVisibleFlag(isFetching);
				loadResultBean2.setTag(logTag);
				long l = adHolder.getStartTime();
				// Duration is the captured uptime minus the entry start: start 10000 and capture
				// 12500 give 2500 ms. A result of 0 or less is recomputed against the uptime now.
				long logTag4 = rcStartTimeoutElapsedRealtime - l;
				// Fall back to the current uptime if the captured one gives no positive duration
				if (logTag4 <= 0) {
					logTag4 = SystemClock.uptimeMillis() - l;
				}
				loadReporter.setRequestTime(logTag4);
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				Logger2.logWithLevel(StringDecoder.decode(""),
						StringDecoder.decode("") + (loadResultBean2.getPrefix()) + StringDecoder.decode("")
								+ (logTag4), 2);
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				AdReporter.reportAdStats(loadResultBean2, l,
						rcStartTimeoutElapsedRealtime, logTag4);
				// The entry is marked finished. A reportable entry is reported once and then
				// cleared so a later call does not send it again, and the monitor gets the current
				// chain.
				adHolder.setFinished(true);
				if (adHolder.isReportable()) {
					adHolder.clearReport(false);
					loadReporter.updateChain(adListener);
				}
				SessionState loaderData = newLoader.getAdData();
				// Load record sent with the loader's source, bid type, status, session key, slot,
				// rate and description, stamped with wall-clock time.
				AdReporter2.getInstance().reportAdLoad(true, loaderData.getSource(),
						newLoader.getBidType(), loaderData.getStatus(), newLoader.getSessionKey(),
						newLoader.getSlotName(), loaderData.getRate(),
						loaderData.getDescription2(), false, System.currentTimeMillis());
			} else {
				// No loader: the entry's bean is sent with this instance's hash as page index and
				// its remaining time as duration.
				setRequestStatus(loadResultBean, getAdRequest());
				if (canShow()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isTimedOut()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isFlag1024()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isClicked()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isClosed()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isInvalid()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				}
				loadResultBean.setPageIndex(this.hashCode());
				loadResultBean.setAttempts(cacheHashCode);
				loadResultBean.setLevel3(adGroupId);
				loadResultBean.setLimit(highEcpm);
				loadResultBean.setNote3(highEcpmStr);
				loadResultBean.setCreateTime(SystemClock.uptimeMillis());
				AdReporter.reportAdStats(loadResultBean, rcStartTimeoutRemaining,
						rcStartTimeoutElapsedRealtime, loadResultBean.getRemainingMillis());
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				Logger2.logWithLevel(StringDecoder.decode(""),
						StringDecoder.decode("") + logTag2 + StringDecoder.decode("") +
								loadResultBean.getRemainingMillis(), 2);
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				loadReporter.setRequestTime(loadResultBean.getRemainingMillis());
				adHolder.setFinished(true);
				if (adHolder.isReportable()) {
					adHolder.clearReport(false);
					loadReporter.updateChain(adListener);
				}
			}
			isRequestStatus = true;
		} else {
			Logger2.logDebug(StringDecoder.decode("") +
							logTag2,
					StringDecoder.decode(""));
		}
		// Pool dispatch runs in both cases; cachedLoader is dropped only after a report, so it is
		// not reported twice.
		dispatchEvent(adPosName);
		if (isRequestStatus) {
			cachedLoader = null;
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
	}
    /**
     * Repository built once by getLoaderRepository.
     */
    private Provider cachedRepository;

    public String getEffectivePosId() {
        long start = System.currentTimeMillis();
        // Falls back to logTag2 while no virtual id is known.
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
        // Null without a high-ecpm item.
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
        // Counted per id in its entry, which is created on first use.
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
        // Debug toast only when toasts are enabled; the monitor state is acquired either way.
        if (AppCore.isToastEnabled()) {
            Toast.makeText(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        loadReporter.acquireState(adCallback != null ? adCallback.getContainerId() : null);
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
        // Asking creates the entry if missing.
        boolean result = getOrCreateEntry(id).isValid();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public Double getRequestScore() {
        long start = System.currentTimeMillis();
        // Null without a position listener.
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
        // A null record is a no-op.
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
            // The record's key, label, position, minimum value and name are copied; without a
            // session state on the entry nothing is written.
            sessionState.setFooter(record.key);
            sessionState.setDisplayName(record.label);
            sessionState.setRatio(record.position);
            sessionState.setScore(record.minValue);
            sessionState.setRemark(record.name);
            sessionState.setLevel(2);
            // Level is the state's own priority3 when positive, else 2: priority3 5 gives 5, and 0
            // gives 2.
            if (sessionState.getPriority3() > 0) {
                sessionState.setLevel(sessionState.getPriority3());
            } else {
                sessionState.setLevel(2);
            }
            Catalog.Chapter group = record.group;
            // Group size and range are copied only when the record carries a group.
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
        // The copy-on-write list accepts adds during callbacks.
        adListeners.add(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void requestAd(final Activity activity, final int flag) {
        long start = System.currentTimeMillis();
        // No show while loadingFlag is set or no mode bit is set.
        if (isLoadingFlag() || loadFlags == 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041605L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        PositionConfigBean config = PositionCacheManager.getPositionConfigWithFallback(logTag2);
        if (config == null) {
            // Without a cached config the show waits in callback. AdLoadCallback.loadAd later
            // passes the fetched config to it, which runs loadAdInternal with this activity and
            // slot; onError becomes an onAdError for the listener.
            callback = new AdCallback2() {
                private volatile boolean done;

                @Override
                public boolean isCallbackDone() {
                    // Set by either result, so the caller can tell whether the waiting show was
                    // answered.
                    return done;
                }

                @Override
                public void onError(int code, String msg) {
                    done = true;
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
                    done = true;
                    long start = System.currentTimeMillis();
                    Account.accessLoadWithActivity(Account.this, activity, flag, config);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1758610041601L) {
                        System.out.println(elapsed + "");
                    }
                }
            };
            // An instance that already finished a load fails the waiting show at once with 701;
            // otherwise it keeps waiting for a config.
            if (isInitialized) {
                AdLogger2.log(logPrefix, StringDecoder.decode("") + logTag2);
                callback.onError(701, StringDecoder.decode(""));
            } else {
                AdLogger2.log(logPrefix, StringDecoder.decode("") + logTag2);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041605L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.log(logPrefix, StringDecoder.decode("") + logTag2);
        // Config in hand: the show runs on the caller's thread.
        loadAdInternal(activity, flag, config);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    /** Loads this position's ad with no extra load flags. */
    public void load() {
        // No mode bits: runAdLoad fetches the config and performLoad makes its default request.
        resetFlags();
        runAdLoad();
    }

    /** A new manager for the same position, request and container, with listeners of its own. */
    public static Account wrap(Account account) {
        // Shares the same container object and AdContext; the new instance builds its own wrapper
        // and monitor.
        return new Account(account.appContext, account.adReporter, account.adCallback);
    }

    public void setAdCallback(AdListener3 callback) {
        setupAdCallback(callback);
    }

    public void loadNow() {
        load();
    }

    /** Loads on the main thread's next turn. */
    public void loadLater() {
        // Posted on mMainHandler, so a markInitialized before it runs removes it.
        mMainHandler.post(this::load);
    }

    public void loadCached() {
        // Bit 2 only, see resetAndLoad.
        resetAndLoad();
    }

    public void loadCachedLater() {
        mMainHandler.post(this::resetAndLoad);
    }

    /** The position's config names its virtual position id: the load resolves it (see performLoad). */
    public void loadWithVAdPosId() {
        load();
    }

    /** The key the provider pool holds this position's loaders under: the position id loads run with. */
    public String getRequestKey() {
        // A non-empty originKey wins, else logTag2.
        if (!TextUtils.isEmpty(originKey)) {
            return originKey;
        }
        return getPositionTag();
    }

    private String resolveAdPosName() {
        return getRequestKey();
    }

    public String getPoolId() {
        return getRequestKey();
    }

    public void resetAndLoad() {
        long start = System.currentTimeMillis();
        resetFlags();
        // Bit 2: default request with bidMode on, and pool caching allowed when the load succeeds.
        addLoadFlags(FLAG_CACHED2);
        runAdLoad();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void resetAndReload() {
        long start = System.currentTimeMillis();
        resetFlags();
        // Bits 512 and 2: closed and available modes, priority 5.
        addLoadFlags(512);
        addLoadFlags(FLAG_CACHED2);
        runAdLoad();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void updateSessionState(String positionId, AdLoader loader) {
        long start = System.currentTimeMillis();
        AdRequestContext cache = getOrCreateEntry(positionId);
        // Copies the loader's origin, key, description, weight, rate and active fields into the
        // entry's session state; nothing is written when the entry has none.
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

    public Provider getLoaderRepository() {
        long start = System.currentTimeMillis();
        // Built on the first call and kept; a later change of mode does not rebuild it.
        if (cachedRepository != null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041605L) {
                System.out.println(elapsed + "");
            }
            return cachedRepository;
        }
        // the repository kind depends on the position's mode
        if (isTimedOut()) {
            // Bit 64 uses the descriptor pool, bit 1024 the loader pool, others the provider pool,
            // all keyed by adPosName.
            cachedRepository = AdCachePool.createDescriptor(adPosName);
        } else if (isFlag1024()) {
            cachedRepository = AdCachePool.createLoaderFactory(adPosName);
        } else {
            cachedRepository = AdCachePool.createProvider(adPosName);
        }
        Provider result = cachedRepository;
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
        AdLogger2.log(logPrefix, this + StringDecoder.decode(""));
        resetFlags();
        // Bit 1 selects performLoad's reuse-first path and takes the forced-load lock.
        addLoadFlags(FLAG_ACTIVE);
        runAdLoad();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasLoadedAd() {
        long start = System.currentTimeMillis();
        // A loader must exist and report isLoaded; with autoLoad set the pools are consulted too.
        boolean result = fetchLoader() != null && fetchLoader().isLoaded();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void registerLoader(String adSourceId, AdLoader loader) {
        long start = System.currentTimeMillis();
        // Stored in the repository chosen by the mode at its first use.
        getLoaderRepository().putLoader(adSourceId, loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041605L) {
            System.out.println(elapsed + "");
        }
    }

    public void setSkipToastFor(String positionId, boolean skip) {
        long start = System.currentTimeMillis();
        // Sets the flag value on the entry's session state for this id.
        getOrCreateEntry(positionId).getSessionState().setFlagValue(skip);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041604L) {
            System.out.println(elapsed + "");
        }
    }

    public void notifyClosed() {
        long start = System.currentTimeMillis();
        // The listener hears first (its wrapper also mutes the next toast), then the current
        // loader is released if it is ready.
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
        // No slot and no container change; the show is posted to the main thread.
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
        // Whitelisted position ids resolve to the id actually loaded; logTag keeps the original.
        this.appContext = mContext;
        this.mMainHandler = new Handler(Looper.getMainLooper());
        // a whitelisted position id is resolved to the id actually used for loading
        if (AdConfigManager.getInstance().containsWhitelist(extra.getPosId())) {
            this.logTag = extra.getPosId();
            this.logTag2 = AdConfigManager.getInstance().resolvePositionId(this.logTag);
        } else {
            this.logTag = null;
            this.logTag2 = extra.getPosId();
        }
        this.adCallback = mCallback;
        setupAdCallback(adListener3);
        this.adReporter = extra;
        // Log prefix built from the effective position id.
        this.logPrefix = StringDecoder.decode("") + this.logTag2;
        this.isLoadingAtomic = new AtomicBoolean(false);
        // The monitor is keyed by the effective position id.
        this.loadReporter = new AdRequestMonitor(this.logTag2);
        this.isRequesting = false;
    }
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    private final AtomicBoolean statusFlag = new AtomicBoolean();

    /**
     * 单个广告位的加载回调
     */
    public static class AdLoadCallback implements AdCallback2 {
        /**
         * Session id this callback reports under; it keys the manager's entry that holds the start
         * time.
         */
        private final String logTag;
        private final Account manager;

        public AdLoadCallback(Account manager, final String logTag) {
            this.logTag = logTag;
            this.manager = manager;
        }

        @Override
        public void onError(final int code, final String msg) {
            long currentTimeMillis = System.currentTimeMillis();

            // Ignored when there is no manager, or while a forced load or finishRequest holds the
            // lock.
            if (manager == null || manager.isLoadingAtomic.get()) {
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1758610041602L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // A waiting show from requestAd(Activity, int) hears the error first.
            if (getLoadCallback(manager) != null) {
                getLoadCallback(manager)
                        .onError(code, msg);
            }

            long startTime = manager.getOrCreateEntry(logTag).getStartTime();
            // -2 is the chain timeout from checkLoadTimeout and gets a multi-line log; other codes
            // get one line.
            if (code == -2) {
                Logger2.error(
                        null,
                        StringDecoder.decode(""));
                Logger2.error(
                        null,
                        StringDecoder.decode("") +
                                getAdPositionId(manager) +
                                StringDecoder.decode("") + code + " " + msg +
                                StringDecoder.decode(""));
                Logger2.error(
                        null,
                        StringDecoder.decode(""));
                Logger2.error(
                        null,
                        StringDecoder.decode(""));
                Logger2.error(
                        null,
                        StringDecoder.decode(""));
                Logger2.error(
                        null,
                        StringDecoder.decode(""));
            } else {
                Logger2.error(
                        null,
                        getAdPositionId(manager) + StringDecoder.decode("") + code + " " + msg);
            }


            // Cost since the session's recorded start, in uptime ms.
            long costTime = SystemClock.uptimeMillis() - startTime;
            Logger2.debug(
                    null,
                    StringDecoder.decode("") +
                            getAdPositionId(manager) +
                            StringDecoder.decode("") + costTime);


            SessionState data = new SessionState();
            data.setManagerHash(manager.hashCode());
            data.setPositionName(logTag);
            data.setPositionId(getAdPositionId(manager));
            data.setStartTime(startTime);

            // With bit 4 set, the end time is the stamp from performLoad's start rather than now.
            if (manager.hasFlag(FLAG_CACHED)) {
                data.setEndTime(getLastShowTime(manager));
            } else {
                data.setEndTime(SystemClock.uptimeMillis());
            }
            // Stage by first match: autoLoad, bit 4, bit 2048, bit 64, bit 512, bit 16, else the
            // default.
            if (manager.autoLoad) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.hasFlag(FLAG_CACHED)) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.hasFlag(FLAG_BIDDING_SKIP)) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.hasFlag(FLAG_CACHE_HIT)) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.isClosed()) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.hasFlag(FLAG_LOAD_TIMEOUT)) {
                data.setStage(StringDecoder.decode(""));
            } else {
                data.setStage(StringDecoder.decode(""));
            }

            data.setErrorCode(code);
            data.setErrorMessage(msg);
            data.setRequestId(manager.getRequestId());
            // Strategy id is included only when the monitor has request info.
            if (manager.getAdRequest() != null) {
                data.setStrategyId(manager.getAdRequest().getStrategyId());
            }
            AdReporter.reportAdFailed(data, code, msg);

            // Uroi report with index 3 and the error message.
            UroiStatReporter.getInstance(getContext(manager))
                    .reportWithIndex(3, getAdPositionId(manager), "", "", msg);
            // The listener's failure is delivered on the main thread; reportError also releases
            // the load lock through markFailed.
            MainThreadExecutor.runOnMainThread(() -> reportError(msg));

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041602L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * 开始请求广告
         */
        private void requestAd() {
            long currentTimeMillis = System.currentTimeMillis();
            AdLoadChain chain = getAdChain(manager);
            // Without a chain nothing can be requested, so failure is reported on the main thread.
            if (chain == null) {
                Logger2.error(getLogTag(manager), StringDecoder.decode("") + getAdPositionType(manager) + StringDecoder.decode("") + getAdPositionId(manager) + StringDecoder.decode(""));
                MainThreadExecutor.runOnMainThread(this::notifyFailure);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1758610041602L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            getRequestMonitor(manager).startRequest(logTag);

            Logger2.info(
                    getLogTag(manager),
                    StringDecoder.decode("") + getAdPositionId(manager));

            // Cleared before the request, so that this round's result, not an earlier one, decides
            // the timeout check.
            setInitialized(manager, false);

            AdLoadChain adListener = getAdChain(manager);
            adListener.requestAds();

            // The timeout grows with chain length: the 5000 ms default times 3 nodes gives 15000
            // ms. Older main-handler messages are removed first, so only this round's check stays
            // pending.
            int needLoadCount = manager.getChainLength();
            getHandler(manager).removeCallbacksAndMessages(null);
            getHandler(manager).postDelayed(() -> {
                long delayStartMillis = System.currentTimeMillis();
                checkLoadTimeout(manager);
                long delayElapsed = System.currentTimeMillis() - delayStartMillis;
                if (delayElapsed > 1758610041602L) {
                    System.out.println(delayElapsed + "");
                }
            }, loadTimeoutMillis * needLoadCount);

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041602L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * 通知广告加载失败
         */
        private void notifyFailure() {
            long currentTimeMillis = System.currentTimeMillis();
            // autoLoad means a show already picked a loader, so a forced reload (bit 1) starts
            // before the failure is reported.
            if (manager.autoLoad) {
                Logger2.debug(getLogTag(manager), StringDecoder.decode(""));
                manager.forceReload();
            }

            if (getAdStatusListener(manager) != null) {
                getAdStatusListener(manager).onAdFailed(StringDecoder.decode("") + getAdPositionType(manager) +
                        StringDecoder.decode("") + getAdPositionId(manager) + StringDecoder.decode(""));
            }

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041602L) {
                System.out.println(elapsed + "");
            }
        }

        /** The chain's time is up: a position that has no ad by now fails its load. */
        private void checkLoadTimeout(Account manager) {
            // Nothing to do once markInitialized ran or a loader has loaded. Otherwise bit 16 is
            // set, which onError uses for its stage, and the load fails with -2.
            if (manager.isInitialized || manager.hasLoadedAd()) {
                return;
            }
            manager.addLoadFlags(FLAG_LOAD_TIMEOUT);
            onError(-2, StringDecoder.decode(""));
        }

        private void handleBeanFailure(PositionConfigBean item) {
            long currentTimeMillis = System.currentTimeMillis();

            // Releases the load lock and tells the listener, naming the position.
            manager.markFailed(item.getAdPosName());
            if (getAdStatusListener(manager) != null) {
                getAdStatusListener(manager)
                        .onAdFailed(item.getAdPosName() + StringDecoder.decode(""));
            }

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041602L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * 上报错误信息
         */
        private void reportError(String msg) {
            long currentTimeMillis = System.currentTimeMillis();
            // Releases the load lock, then tells the listener.
            manager.markFailed(msg);
            if (getAdStatusListener(manager) != null) {
                getAdStatusListener(manager).onAdFailed(msg);
            }

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041602L) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public void loadAd(PositionConfigBean bean)
        {

            long start = System.currentTimeMillis();

            // Ignored while the lock is held, like onError.
            if (manager == null || manager.isLoadingAtomic.get())
            {
                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 1758610041602L) {
                    System.out.println(time + "");
                }
                return;
            }

            // A waiting show from requestAd(Activity, int) runs first with this config.
            AdCallback2 listener = getLoadCallback(manager);
            if (listener != null) {
                listener.loadAd(bean);
            }

            setAdPosId(manager, bean.getVAdPosId());
            setPositionType(manager, bean.getAdPositionType());
            setPositionTypeName(manager, bean.getAdPositionTypeName());

            AdRequestMonitor monitor = getRequestMonitor(manager);
            monitor.updatePosition(bean, logTag);

            // In bit-64 or 1024 mode the pool key is the position type text, e.g. type 3 gives
            // "3"; otherwise it is the request key.
            if(manager.isTimedOut() || manager.isFlag1024()){
                manager.adPosName = String.valueOf(bean.getAdPositionType());
            }else{
                manager.adPosName = manager.resolveAdPosName();
            }

            // Auto and bid strategies also refresh the global config.
            if (bean.isAutoStrategy() ||
                    bean.isBidStrategy())
            {
                AdLogger2.d(AdReporter.TAG, manager.getPositionTag() + StringDecoder.decode(""));
                AdConfigManager.getInstance().requestConfig();
            }

            // Bit 1 path, like performLoad's: stop when AdStateManager already allows another
            // instance for this session id, else show a pooled loader if there is one.
            if (manager.isFlagOne()) {
                if (!TextUtils.isEmpty(getContextTag(manager))) {
                    AdStateManager adCacheManager = AdStateManager.getInstance();
                    boolean hit = adCacheManager.checkAllowed(getContextTag(manager), manager);

                    if (hit) {
                        AdLogger2.i(getTag(manager), StringDecoder.decode("") + getPositionId(manager) + StringDecoder.decode("") + getContextTag(manager) + StringDecoder.decode(""));

                        long end = System.currentTimeMillis();
                        long time = end - start;
                        if (time > 1758610041602L) {
                            System.out.println(time + "");
                        }

                        return;
                    } else {
                        AdLogger2.i(getTag(manager), StringDecoder.decode("") + getPositionId(manager) + StringDecoder.decode("") + getContextTag(manager) + StringDecoder.decode(""));
                    }
                }

                AdLoader loader = fetchAdLoader(manager, bean, false);
                if (loader != null) {
                    accessOnLoaderFinished(manager, bean, loader, logTag);
                    long end = System.currentTimeMillis();
                    long time = end - start;
                    if (time > 1758610041602L) {
                        System.out.println(time + "");
                    }
                    return;
                }
            }

            //处理可以复用的加载器
            if (manager.isFlagEight() && getCachedLoader2(manager) != null)
            {
                // Bit 8: the handed-in loader becomes the chain and no request is made.
                AdLoader loader = getCachedLoader2(manager);
                accessApplyLoader(manager, bean, loader);
                AdLogger2.i(getTag(manager), getPositionId(manager) + " " + getContextTag(manager) + StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 1758610041602L) {
                    System.out.println(time + "");
                }
                return;
            }

            // Bit 128: a pooled loader is used without marking it taken and reported as loaded.
            if (manager.isFlag128())
            {
                AdLoader loader = fetchAdLoader(manager, bean, true);
                if (loader != null)
                {
                    AdLogger2.w(getTag(manager), getPositionId(manager) + " " + getContextTag(manager) + StringDecoder.decode(""));
                    AdRequestMonitor monitor1 = getRequestMonitor(manager);
                    monitor1.applyStrategy(bean);
                    if (getAdCallbackRef(manager) != null)
                    {
                        getAdCallbackRef(manager).onAdLoaded();
                    }

                    long end = System.currentTimeMillis();
                    long time = end - start;
                    if (time > 1758610041602L) {
                        System.out.println(time + "");
                    }
                    return;
                }
            }

            AdRequestMonitor monitor2 = getRequestMonitor(manager);
            // Fresh request: the strategy for this position type supplies the deadline put in the
            // reports.
            monitor2.applyStrategyFallback(bean);
            int posType = bean.getAdPositionType();
            int newTimeout = AdConfigManager.getInstance().getStrategy(posType).value;

            // 上一次请求的开始时间
            AdRequestContext ctx = manager.getOrCreateEntry(logTag);
            // Start time of the previous request, read before this one overwrites it; session2 is
            // stamped with it.
            long begin = ctx.getStartTime();

            // An empty config that names a strategy is a no-fill: one report, then failure off the
            // calling thread, and nothing is requested.
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId()))
            {
                // 创建报告数据
                SessionState session = SessionState.fromBean(bean);
                session.setPageIndex(manager.hashCode());
                AdReporter.applyPositionLimits(session, bean);
                session.setCpPosIdAlt(logTag);
                session.setSessionTag(getPositionId(manager));
                session.setLastSyncTime(SystemClock.uptimeMillis());
                // 判断当前状态
                if (manager.canShow())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isTimedOut())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isFlag1024())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isClicked())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isClosed())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isInvalid())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else
                {
                    // Without a mode bit, the caption depends on whether the config came from
                    // cache.
                    session.setCaption2(bean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }

                session.setVisibleFlag(bean.isConfigFromCache());

                // 请求时间
                if (manager.isTimedOut()) {
                    // In bit-64 mode the create time is the one given to setLastRequestTime.
                    session.setCreateTime(getRequestTime(manager));
                } else {
                    session.setCreateTime(SystemClock.uptimeMillis());
                }

                session.setRank(0);
                session.setDeadline(newTimeout);
                session.setSceneKey(manager.getStateBinary());
                if (getConfigProvider(manager) != null) {
                    session.setExtraJson(getConfigProvider(manager).getExtraJson());
                }
                AdReporter.reportAdLoad(session);
                AdLogger2.i(getTag(manager), getPositionId(manager) + " " + getContextTag(manager) + StringDecoder.decode(""));
                AsyncExecutor2.execute(() -> handleBeanFailure(bean));

                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 1758610041602L) {
                    System.out.println(time + "");
                }
                return;
            } else
            {

                //设置开始时间
                long now = SystemClock.uptimeMillis();
                // This request's start, which onError and the report durations later measure from.
                ctx.setStartTime(now);

                // 创建报告数据
                SessionState session = SessionState.fromBean(bean);
                session.setCpPosIdAlt(logTag);
                session.setSessionTag(getPositionId(manager));
                session.setPriority(bean.getFillAdTargetNum());
                session.setLastSyncTime(now);

                // 判断当前状态
                if (manager.canShow())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isTimedOut())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isFlag1024())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isClicked())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isClosed())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else if (manager.isInvalid())
                {
                    session.setCaption2(StringDecoder.decode(""));
                } else
                {
                    session.setCaption2(bean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }

                session.setDeadline(newTimeout);
                session.setVisibleFlag(bean.isConfigFromCache());
                session.setEnabled(bean.isUsePresetCache());
                session.setTag(bean.getUseLocalStgReason());
                session.setSceneKey(manager.getStateBinary());
                if (getConfigProvider(manager) != null) {
                    session.setExtraJson(getConfigProvider(manager).getExtraJson());
                }
                session.setRatio(manager.getRatio());
                AdReporter.applyPositionLimits(session, bean);
                // The first report is kept in the entry; the second one is sent now.
                ctx.addSession(session);

                SessionState session2 = SessionState.fromBean(bean);
                AdReporter.applyPositionLimits(session2, bean);
                session2.setCpPosIdAlt(logTag);
                session2.setPageIndex(manager.hashCode());
                session2.setSessionTag(getPositionId(manager));
                session2.setLastSyncTime(begin);

                // 判断当前状态
                if (manager.canShow())
                {
                    session2.setCaption2(StringDecoder.decode(""));
                } else if (manager.isTimedOut())
                {
                    session2.setCaption2(StringDecoder.decode(""));
                } else if (manager.isFlag1024())
                {
                    session2.setCaption2(StringDecoder.decode(""));
                } else if (manager.isClicked())
                {
                    session2.setCaption2(StringDecoder.decode(""));
                } else if (manager.isClosed())
                {
                    session2.setCaption2(StringDecoder.decode(""));
                } else if (manager.isInvalid())
                {
                    session2.setCaption2(StringDecoder.decode(""));
                } else
                {
                    session2.setCaption2(bean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }

                session2.setVisibleFlag(bean.isConfigFromCache());
                session2.setTag(bean.getUseLocalStgReason());

                // 请求时间
                if (manager.isTimedOut())
                {
                    session2.setCreateTime(getRequestTime(manager));
                } else
                {
                    session2.setCreateTime(SystemClock.uptimeMillis());
                }

                session2.setRank(0);
                session2.setDeadline(newTimeout);
                session2.setSceneKey(manager.getStateBinary());
                if (getConfigProvider(manager) != null) {
                    session2.setExtraJson(getConfigProvider(manager).getExtraJson());
                }
                AdReporter.reportAdLoad(session2);

                manager.appendLog(StringDecoder.decode("") + getLogTag(manager));
                manager.appendLog(StringDecoder.decode("") + getPositionId(manager));
                manager.appendLog(StringDecoder.decode("") + bean.getCpAdPosId());
                manager.appendLog(StringDecoder.decode("") + bean.getVAdPosId());
                manager.appendLog(StringDecoder.decode("") + bean.getAdPosName());
                manager.appendLog(StringDecoder.decode("") + bean.getStgId());
                AdLogger2.w(getTag(manager), StringDecoder.decode("") + getLogTag(manager) + StringDecoder.decode("") + getPositionId(manager) + StringDecoder.decode("") + bean.getVAdPosId());
                // requestAd runs only after the chain is built and installed, through
                // loadWithCallback and postChainTask.
                dispatchLoad(manager, logTag, bean, () -> requestAd());
                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 1758610041602L) {
                    System.out.println(time + "");
                }
                return;
            }
        }
    }

    /**
     * 对外的便捷调用入口
     */
    public static AdStateHolder getDispatcher(Account account) {
        // Returns the position's show-state holder.
        return account.dispatcher;
    }

    public static AdLoggerDebug getLogHelper() {
        return AdLoggerDebug.getInstance();
    }

    public static boolean isAdReady(Account account) {
        return account.hasLoadedAd();
    }

    /**
     * Thin outer view over one manager: every method delegates to the manager, its dispatcher or
     * the debug log helper.
     */
    public static final class AdManagerFacade {
        private final Account manager;

        public AdManagerFacade(Account manager) {
            this.manager = manager;
        }

        public boolean isLoading() {
            return manager.isLoadingAtomic.get();
        }

        public void refreshDispatcher() {
            long currentTimeMillis = System.currentTimeMillis();

            getDispatcher(manager).refresh();

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
        }

        public static Map<String, String> getConfigMap() {
            long currentTimeMillis = System.currentTimeMillis();


            Map<String, String> targetManager = getLogHelper().getParamMap();

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
            return targetManager;
        }

        public boolean isReady() {
            long currentTimeMillis = System.currentTimeMillis();

            boolean result = isAdReady(manager);

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public void resetDispatcher() {
            long currentTimeMillis = System.currentTimeMillis();

            getDispatcher(manager).reset();

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
        }

        public static boolean isEnabled() {
            long currentTimeMillis = System.currentTimeMillis();


            boolean check = getLogHelper().isEnabled();

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
            return check;
        }

        public static void applyEnvInfo(JSONObject envInfo) {
            long currentTimeMillis = System.currentTimeMillis();

            getLogHelper().applyConfig(envInfo);

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
        }

        public void setDispatcherState(AdStateHolder.State state) {
            long currentTimeMillis = System.currentTimeMillis();


            getDispatcher(manager)
                    .setState(state);

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
        }

        public void updatePrice(double originFloat, String platformName, String vAdPosId) {
            long currentTimeMillis = System.currentTimeMillis();

            // Writes the same price to both price fields; a no-op when the entry has no ad data.
            SessionState data = manager.getOrCreateEntry(vAdPosId).getAdData();
            if (data != null) {
                data.setOriginPrice(originFloat);
                data.setPrice(originFloat);
                data.setPlatformName(platformName);
                data.setPlatformPositionId(platformName);
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041601L) {
                System.out.println(elapsed + "");
            }
        }
    }

    @Deprecated
    public static final String DEFAULT_TEXT = StringDecoder.decode("");
    /**
     * Value 4, the same bit canShow and hasValidCache test.
     */
    private static final int FLAG_RETRY = 4;
    /**
     * Value 8, the same bit isFlagEight tests.
     */
    private static final int FLAG_PAUSED = 8;
    /**
     * Value 32, the same bit isVisible tests.
     */
    private static final int FLAG_TIMEOUT = 32;

    private static final AdTimerTask LOAD_TIMEOUT_TASK = new AdTimerTask();
    private long requestStartMillis;

    private long lastUpdateTime;

    private final AtomicBoolean isLoading = new AtomicBoolean();
    public volatile boolean sharedFlag;

    public boolean canShow() {
        long startTime = System.currentTimeMillis();
        // Bit 4, set by setListener; it turns on bidMode and special report fields.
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
        resetFlags();
        // Bit 8, with loader kept in cachedLoader2 for the load to build its chain around.
        addLoadFlags(8);
        cachedLoader2 = loader;
        runAdLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isPaused() {
        long startTime = System.currentTimeMillis();
        // Bit 16, set by checkLoadTimeout and resetPending.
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
        // The chain's best loader comes first. Only when autoLoad is set and that loader is
        // missing or stale does it fall back to slot 0 of the merged pool loaders.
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
        resetFlags();
        // Bits 512 and 32: closed and visible modes, priority 5.
        addLoadFlags(512);
        addLoadFlags(32);
        runAdLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isInvalid() {
        long startTime = System.currentTimeMillis();
        // Bit 2048, set by markSkipped and resetAfterLoad.
        boolean result = hasFlag(2048);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void setBidStrategy(HighEcpmResult result) {
        long startTime = System.currentTimeMillis();
        resetFlags();
        this.bidStrategy = result;
        // Bit 1024: runAdLoad runs resolveHighEcpm with result.
        addLoadFlags(1024);
        runAdLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    /** The ad this position has loaded (null when none). */
    public AdLoader getAdData() {
        long startTime = System.currentTimeMillis();
        AdLoader result = null;
        // Same as fetchLoader, null when there is none.
        AdLoader loader = fetchLoader();
        if (loader != null) {
            result = loader;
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
        resetFlags();
        // Bits 2048 and 2: priority 7, retry count 2.
        addLoadFlags(2048);

        addLoadFlags(2);

        runAdLoad();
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
        // Same bit as canShow.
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
        // Returns the skipped flag set by showLoaderAd and markSkipped.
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
        // Adds bit 16 without resetting or loading.
        addLoadFlags(16);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public void resetFlags256() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        // Bits 256 and 32: clicked and visible modes, priority 4.
        addLoadFlags(256);
        addLoadFlags(32);
        runAdLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public AdRequestContext getOrCreateEntry(String turnNum) {
        long startTime = System.currentTimeMillis();
        AdRequestContext result = null;
        // New entries get a sampling decision for logTag2 at creation, and later calls return the
        // same entry, so values set on it persist for the instance's life. A null id throws
        // NullPointerException, since ConcurrentHashMap allows no null keys.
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
        // Bit 32.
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
        // Bit 64, set by setHighEcpmConfig.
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
        // The monitor's current request info.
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
        // Starts monitoring and may post a 500 error while the load lock is held.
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
        // No loader or an unavailable one is never below the floor.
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

        // The floor is -1 without a config, so any non-negative ecpm passes. With a floor of 1.2,
        // an ecpm of 0.5 is below it and 1.5 is not.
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
        // Show with a replacement container and no slot.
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
        // With logging off, a fixed text is returned and nothing is kept; otherwise the message
        // and a newline are appended and the whole log so far is returned.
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
        // The log prefix built in the constructor.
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
        // The virtual position id, used as slot name in config-pool lookups.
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
        // Bit 512.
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
        // The pool is chosen by mode (bit 64, bit 1024, else provider), the same way
        // getLoaderRepository chose the repository.
        Provider caller = getLoaderRepository();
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
        // True only when a chain exists and loader is its head.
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
        // Bit 256.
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
        // Looks up by type, source and index in the repository chosen by mode.
        result = getLoaderRepository().getLoaderWithKey(adType, sourceType, turnNum);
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
        resetFlags();
        // Bit 4, with listener giving the request score.
        addLoadFlags(4);
        this.listener = listener;
        runAdLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    public void resetDisplay() {
        long startTime = System.currentTimeMillis();
        resetFlags();
        // Bits 2 and 128: the load first tries a pooled loader without taking it.
        addLoadFlags(2);
        addLoadFlags(128);
        runAdLoad();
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
        // Bit 2.
        boolean result = hasFlag(2);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public AdListener3 getAdInfo() {
        long startTime = System.currentTimeMillis();
        AdListener3 result = adInfo;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    public void showAdInternal(Activity activity, int containerId, AdContainer callback) {
        long startTime = System.currentTimeMillis();
        // A passed container replaces the current one for this and later shows; the show itself is
        // posted to the main thread.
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
        resetFlags();
        // Bit 32 alone.
        addLoadFlags(32);
        runAdLoad();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1758610041604L) {
            System.out.println(executionTime + "");
        }
    }

    // 选择最佳Loader
    public AdLoader selectBestLoader(boolean isFallbackEnabled, boolean hasPriority) {
        long startTime = System.currentTimeMillis();
        String sourceKey = getRequestKey();
        String stateLabel = getStateLabel();
        String statusText = getStatusText();
        String stateText = getStateAsString();

        // Collects the descriptor (when isFallbackEnabled), config, provider and, when
        // AdPoolManager allows, loader-pool candidates, sorts them with AdLoaderComparator and
        // returns the first; the list holds whatever each pool returns.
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
                .getLoader(sourceKey, hasPriority);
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

    /**
     * Position type set through setPositionType by AdLoadCallback.loadAd; separate from loadState,
     * which performLoad sets.
     */
    private int adPositionType;

    /** The position's show state, which the facade's callers drive. */
    private final AdStateHolder dispatcher = new AdStateHolder();

    /** The placement the position's chain loads for (its reports' and log lines' placement). */
    private String placementId;

    /** A pool key that overrides the position's own (debug builds' cache checks). */
    private String originKey;

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setLoadTag(String tag) {
        this.tagName = tag;
    }

    public void setLastRequestTime(long uptimeMillis) {
        this.lastRequestTime = uptimeMillis;
    }

    public void setPlacementId(String placementId) {
        // The placement is also added to the debug log.
        this.placementId = placementId;
        appendLog(StringDecoder.decode("") + placementId);
    }

    public void setOrigin(String key) {
        // A non-empty key replaces logTag2 as the request key and so as the provider-pool key.
        this.originKey = key;
    }

    /** One of the position's loaders was sent its request. */
    public void reportSlot(String adType) {
        // Marks loading in the monitor and logs the ad type.
        loadReporter.markLoading();
        appendLog(StringDecoder.decode("") + adType);
    }

    /** The position may not show now: it is closed, ads are off, or the show config blocks it. */
    public boolean isPlacementBlocked(String placementId) {
        if (isClosed() || isDisabled()) {
            return true;
        }
        AdConfig2 showConfig = PositionCacheManager.loadShowConfig();
        // A match on either the effective position id or the given placement blocks the show.
        return showConfig != null && showConfig.blockedPositions != null
                && (showConfig.blockedPositions.contains(logTag2) || showConfig.blockedPositions.contains(placementId));
    }

    /** An unused loader of this position whose cache time ran out may stay while it still beats the position's ecpm floor. */
    public boolean canRevive(AdLoader loader) {
        // Used for a loader whose cache time ran out: it may stay while unused, enabled and at or
        // above the floor.
        return loader != null && !loader.isUsed() && !loader.isDisabled() && !isBelowEcpmLimit(null, loader);
    }

    /** Ads are off by the server's show config: the position's loaders are not cached. */
    public boolean isRestricted() {
        return isDisabled();
    }

    /** A load of this position is under way. */
    public boolean isInUse() {
        return isLoadingAtomic.get();
    }

    /** A forced reload (forceReload) fails at once when its chain has no loader to show. */
    public boolean isStrictMode() {
        return isFlagOne();
    }

    /** The loader is not to be shown for this position (released, or under its ecpm floor): its bid is reported instead. */
    public boolean isIntercepted(Object reason, AdLoader loader) {
        // A cleared context (after finishRequest) counts as intercepted whatever the loader.
        return appContext == null || (loader != null && isBelowEcpmLimit(null, loader));
    }

    /** The ecpm of the ad this position already holds (0 when none): what a new request must beat. */
    public double getEcpm() {
        AdLoader loader = fetchLoader();
        // Sent with bid requests as the value a new bid must beat.
        return loader != null ? loader.getEcpm() : 0;
    }

    /** The request's score (the position listener's), 0 when there is none. */
    public double getRatio() {
        Double score = getRequestScore();
        // 0 stands in for a missing score.
        return score != null ? score : 0;
    }

    public String getRequestId() {
        return loadReporter.getRequestId();
    }

    /** Ads are switched off by the server's show config. */
    private boolean isDisabled() {
        return AdConfigManager.getInstance().isBlocked();
    }

    /** A load of this position ended without an ad: the position may load again. */
    public void markFailed(String reason) {
        // Appends the reason to the debug log and releases the load lock so a new forced load can
        // start.
        appendLog(reason);
        resetLoadingState();
    }

    private void notifyError(AdError2 error) {
        if (adInfo != null) {
            adInfo.onAdError(error);
        }
    }

    /** The request entry says this show skips bidding: the record says so. */
    private void markSkipped(PositionConfigBean bean) {
        isSkipped = true;
        // Also sets bit 2048, so isInvalid becomes true and getPriority gives 7 when no earlier
        // bit matches.
        addLoadFlags(FLAG_BIDDING_SKIP);
    }

    /** No held ad could be shown: the position loads again so that a later show has one. */
    private void scheduleFallback(PositionConfigBean bean, int containerId) {
        // Runs startLoad with the current session id and whatever bits are set now.
        AsyncExecutor2.runAsync(() -> startLoad(bean, mSecondaryId));
    }

    public static String getPositionId(Account account) {
        return account.logTag2;
    }

    public static String getAdPositionId(Account account) {
        return account.vAdPosId;
    }

    public static void setAdPosId(Account account, String vAdPosId) {
        account.vAdPosId = vAdPosId;
    }

    public static int getAdPositionType(Account account) {
        return account.adPositionType;
    }

    public static void setPositionType(Account account, int adPositionType) {
        account.adPositionType = adPositionType;
    }

    public static void setPositionTypeName(Account account, String adPositionTypeName) {
        account.adPositionTypeName = adPositionTypeName;
    }

    public static String getContextTag(Account account) {
        return account.mSecondaryId;
    }

    public static String getTag(Account account) {
        return account.tagName;
    }

    public static String logTag(Account account) {
        return account.logTag;
    }

    public static AdListener3 getAdStatusListener(Account account) {
        return account.adInfo;
    }

    public static AdListener3 getAdCallbackRef(Account account) {
        return account.adInfo;
    }

    public static AdCallback2 getLoadCallback(Account account) {
        return account.callback;
    }

    public static AdRequestMonitor getRequestMonitor(Account account) {
        return account.loadReporter;
    }

    public static AdLoadChain getAdChain(Account account) {
        return account.adListener;
    }

    public static Context getContext(Account account) {
        return account.appContext;
    }

    public static long getLastShowTime(Account account) {
        return account.lastShowTime;
    }

    public static long getRequestTime(Account account) {
        return account.lastRequestTime;
    }
}
