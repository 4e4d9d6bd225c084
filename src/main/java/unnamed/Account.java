package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单个广告位的加载管理类：负责广告加载、加载器缓存与上报。
 */
public class Account {

    // ========== 常量定义 ==========

    // 加载状态标志位（在 loadFlags 中按位组合）
    private static final int FLAG_CACHED = 1 << 2;

    private static final int FLAG_CACHED2 = 1 << 1;

    private static final int FLAG_CLOSED = 1 << 5;

    private static final int FLAG_LOADING = 1 << 8;

    private static final int FLAG_LOADING2 = 1 << 10;

    private static final int FLAG_REPORTED = 1 << 9;

    private static final int FLAG_CACHE_HIT = 1 << 6;

    private static final int FLAG_BIDDING_SKIP = 1 << 11;

    private static final int FLAG_FAILED = 1 << 3;

    private static final int FLAG_EXPIRED = 1 << 7;

    private static final int FLAG_LOAD_TIMEOUT = 1 << 4;

    private static final int FLAG_ACTIVE = 1;

    @Deprecated
    public static final String EMPTY = AdSdkInitializer.decode("");

    /**
     * 加载超时时间（毫秒）
     */
    public static long loadTimeoutMillis = 5000;

    private final Handler mMainHandler;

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

    private final String logTag;

    /**
     * 广告位ID（用于获取坑位配置和日志输出）
     */
    private final String logTag2;

    private AdLoadChain adListener;

    private AdRequestState listener;

    /**
     * 广告容器信息
     */
    private AdContainer adCallback;

    private AdCallback2 callback;

    private final AdRequestMonitor loadReporter;

    /**
     * 释放标志（finishRequest() 中置为 true）
     */
    private final AtomicBoolean isLoadingAtomic = new AtomicBoolean();

    private final AtomicBoolean requestPending;

    private String mSecondaryId;

    private boolean autoLoad = false;

    public volatile boolean isRequesting;

    private boolean isSkipped;

    private boolean isInitialized;

    private boolean isClosed;

    private AdLoader cachedLoader = null;

    private AdLoader cachedLoader2;

    private long lastLoadTime2;

    private int stateCode;

    private long lastRequestTime;

    private long lastShowTime;

    /**
     * 广告加载开始时间
     */
    private long loadStartTime;

    private AdPositionHelper positionHelper;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private HighEcpmResult bidStrategy;

    private AdStatusListener adInfo;

    private List<AdEventListener> eventListeners = new CopyOnWriteArrayList<>();

    private StringBuilder logBuilder;

    public String positionKey;

    private String vAdPosId;

    private String tagName;

    /**
     * 日志标签
     */
    private String logPrefix;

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

    public static void accessLoadWithActivity(Account account, Activity activity, int type, PositionConfigBean bean) {
        account.loadWithActivity(activity, type, bean);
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
        AsyncExecutor2.runAsync(() -> resolveHighEcpm());
    }

    public static String setSecondaryId(Account account, String secondaryId) {
        account.mSecondaryId = secondaryId;
        return secondaryId;
    }

    public static void accessApplyLoader(Account account, PositionConfigBean bean, AdLoader loader) {
        account.applyLoader(bean, loader);
    }

    /**
     * 以相同的广告上下文和容器副本创建新实例
     */
    public static Account copyOf(Account account) {
        Context context = account.appContext;
        Context context1 = context == null ? AppContextHolder.getContext() : context;
        AdContainer container = account.adCallback;
        AdContainer containerCopy = container != null ? container.copy() : null;
        return new Account(context1, account.adContext, containerCopy);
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
        AsyncExecutor2.post(() -> runOnChain(aChain, callback), false);
    }

    public static void accessOnLoaderFinished(Account account, PositionConfigBean bean, AdLoader loader, String message) {
        account.onLoaderFinished(bean, loader, message);
    }

    /**
     * 重置加载状态标志
     *
     * <p>清除所有加载状态标志位</p>
     */
    private void resetFlags() {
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

            if (highEcpmItem.isSuccess()) {
                // 配置有效，开始加载广告
                new AdLoadCallback(this, sessionId).loadAd(highEcpmItem);
            } else {
                // 配置无效，通知加载失败
                new AdLoadCallback(this, sessionId).onError(-1, highEcpmItem.errorMsg);
            }
        } else {
            // 没有高价位配置，通知广告失败
            AdStatusListener statusListener = adInfo;
            if (statusListener != null) {
                statusListener.onAdFailed(AdSdkInitializer.decode(""));
            }
        }
    }

    public static void accessRunPending(Account account) {
        account.runPending();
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

        isLoadingAtomic.set(true);

        AdStatusListener statusListener = adInfo;
        if (statusListener != null) {
            statusListener.setCallback(null);
        }

        AdLoader cachedLoader = fetchLoader();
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
            AdStatusListener statusListener = adInfo;
            if (statusListener != null) {
                statusListener.onAdFailed(AdSdkInitializer.decode(""));
            }
        } else {
            // 获取当前会话ID
            String sessionId = AdReporter.getSessionId();

            // 获取或创建请求上下文，记录开始时间
            getOrCreateEntry(sessionId).setStartTime(SystemClock.uptimeMillis());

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
        AsyncExecutor2.runAsync(() -> startAdRequest());
    }

    /**
     * 上报广告请求（事件码701）
     *
     * @param bean     坑位配置（可为null，为null时按广告位ID获取）
     * @param errorMsg 加载类型
     */
    private void reportAdFillRequest(PositionConfigBean bean, int errorMsg) {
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
            hc.setLoadType(String.valueOf(errorMsg));
            hc.setCaption2(AdSdkInitializer.decode(""));
            hc.setStgId(bean.getStgId());
            hc.setCategory(bean.getStgName());
            hc.setCrowdId(bean.getCrowdId());
            hc.setModuleId(bean.getModuleId());
            hc.setModuleName(bean.getModuleName());
            hc.setEcpmLimit(bean.getEcpmLimit());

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
        return (loadFlags & expected) == expected;
    }

}
