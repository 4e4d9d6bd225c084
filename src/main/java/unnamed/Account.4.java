package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class Account {

    private static final int FLAG_EXPIRED = 0x80;
    private static final int FLAG_CLOSED = 0x20;

    private Context appContext;
    private final String logTag;
    private final String logTag2;


    private String logPrefix;

    public String adPosName;

    private final Map<String, AdRequestContext> entryCache = new ConcurrentHashMap<>();


    private String mSecondaryId;

    private final AtomicBoolean isLoadingAtomic;


    private static final AdLogger LOG_HELPER = new AdLogger();


    private AdCallback2 callback;


    private final Handler mMainHandler;


    private AdContainer adCallback;


    private AdContext adReporter;

    private AdLoadChain adListener;
    private String adPositionTypeName;

    private long lastShowTime;
    private boolean loading;

    private AdCallbackTask adInfo;


    private final AdRequestMonitor loadReporter;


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

        if (adListener != null) {
            if (AdSdk.isToastEnabled()) {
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
        long loadTimeout = SystemClock.uptimeMillis() - lastShowTime;
        boolean isBidMode = isAvailable() || canShow() || isVisible() || isTimedOut() || isFlag1024();


        // 构建加载参数
        AdLoadDispatcher.LoadRequest request = new AdLoadDispatcher.LoadRequest();
        request.positionId = positionId;
        request.sceneTag = logTag;
        request.bidMode = isBidMode;
        request.context = appContext;
        request.request = this;
        request.config = config;
        request.listener = adReporter;
        request.timeout = loadTimeout;


        // 定义实际加载任务
        Runnable loadTask = () -> executeRequest(request, postDispatchAction);

        // 根据全局配置调度任务
        if (AdSdk.getConfig().isAsyncEnabled()) {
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
        AsyncExecutor2.post(() -> notifyError(error));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041604L) {
            System.out.println(duration + "");
        }
    }


    private void showAd(Activity activity, int slotIndex) {
        long startTime = System.currentTimeMillis();
        // 拦截检查：无拦截条件时执行广告展示
        if (!isShowBlocked() && adListener != null) {

            loadReporter.recordShow(this, logTag2, adListener.getPlacementId());
            AdReporter.reportTwoFields(logTag2, adListener.getPlacementId());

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
        loadReporter.recordLoadStart(this);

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
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(logTag2, this, null, true, false);
        if (loaders != null && loaders[0] != null) {
            AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + loaders[0].getName() + StringDecoder.decode("") + loaders[0].getSource() + StringDecoder.decode("") + loaders[0].getStatus() + StringDecoder.decode("") + loaders[0].getLoadTime() + StringDecoder.decode("") + loaders[0].getPriority() + StringDecoder.decode("") + loaders[0].getEcpm() + StringDecoder.decode("") + loaders[0].getState() + StringDecoder.decode("") + mSecondaryId);
        }
        if (loaders != null && loaders[1] != null) {
            AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + loaders[1].getName() + StringDecoder.decode("") + loaders[1].getSource() + StringDecoder.decode("") + loaders[1].getStatus() + StringDecoder.decode("") + loaders[1].getLoadTime() + StringDecoder.decode("") + loaders[1].getPriority() + StringDecoder.decode("") + loaders[1].getEcpm() + StringDecoder.decode("") + loaders[1].getState() + StringDecoder.decode("") + mSecondaryId);
        }
        // 按名称另取两个加载器，再按优先级并入结果的前两位

        String targetLoaderName = getTargetLoaderName();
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
        account.loading = skip;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041605L) {
            System.out.println(duration + "");
        }
        return skip;
    }


    private AdLoader getBestLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader[] bestLoaders = loadAllLoaders();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1758610041605L) {
            System.out.println(duration + "");
        }
        return bestLoaders[0];
    }


    public static AdCallbackTask getStatsRecorder(Account account) {
        long startTime = System.currentTimeMillis();
        AdCallbackTask recorder = account.adInfo;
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
}
