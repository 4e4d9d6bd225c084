package unnamed;

import android.content.Context;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告位的加载状态与加载回调管理
 */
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
    private static final int FLAG_LOADING2 = 1 << 10;
    private static final int FLAG_BIDDING_SKIP = 1 << 11;

    private String vAdPosId;
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    public String adPosName;

    private static final AdLogger LOG_HELPER = new AdLogger();
    private AdChain adListener;
    private int loadState;
    private String adPositionTypeName;
    private Context appContext;
    private List<AdCallback4> adListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean statusFlag = new AtomicBoolean();

    public static long loadTimeoutMillis = 5000;
    private boolean isInitialized;
    private long lastShowTime;
    private long lastLoadTime2;

    private final String logTag;
    private final String logTag2;

    /**
     * 单个广告位的加载回调
     */
    public static class AdLoadCallback implements LoadCallback {
        private final String logTag;
        private final Account manager;

        public AdLoadCallback(Account manager, final String logTag) {
            this.logTag = logTag;
            this.manager = manager;
        }

        @Override
        public void onError(final int code, final String msg) {
            long currentTimeMillis = System.currentTimeMillis();

            if (manager == null || manager.isReleased()) {
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1758610041602L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (getLoadCallback(manager) != null) {
                getLoadCallback(manager)
                        .onError(code, msg);
            }

            long startTime = manager.getAdRecord(logTag).getStartTime();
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


            long costTime = SystemClock.uptimeMillis() - startTime;
            Logger2.debug(
                    null,
                    StringDecoder.decode("") +
                            getAdPositionId(manager) +
                            StringDecoder.decode("") + costTime);


            AdData2 data = new AdData2();
            data.setManagerHash(manager.hashCode());
            data.setPositionName(logTag);
            data.setPositionId(getAdPositionId(manager));
            data.setStartTime(startTime);

            if (manager.isCached()) {
                data.setEndTime(getLastShowTime(manager));
            } else {
                data.setEndTime(SystemClock.uptimeMillis());
            }
            if (manager.isAutoReload()) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.isCached()) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.isBiddingSkip()) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.isCacheHit()) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.isClosed()) {
                data.setStage(StringDecoder.decode(""));
            } else if (manager.isLoadTimeout()) {
                data.setStage(StringDecoder.decode(""));
            } else {
                data.setStage(StringDecoder.decode(""));
            }

            data.setErrorCode(code);
            data.setErrorMessage(msg);
            data.setRequestId(manager.getRequestId());
            if (getStrategy(manager) != null) {
                data.setStrategyId(getStrategy(manager).getStrategyId());
            }
            AdErrorReporter.report(data);

            UroiStatReporter.getInstance(getContext(manager))
                    .report(3, getAdPositionId(manager), "", "", msg);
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
            AdChain chain = getAdChain(manager);
            if (chain == null) {
                Logger2.error(getLogTag(manager), StringDecoder.decode("") + getAdPositionType(manager) + StringDecoder.decode("") + getAdPositionId(manager) + StringDecoder.decode(""));
                MainThreadExecutor.runOnMainThread(this::notifyFailure);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1758610041602L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            recordRequest(manager, logTag);

            Logger2.info(
                    getLogTag(manager),
                    StringDecoder.decode("") + getAdPositionId(manager));

            setInitialized(manager, false);

            AdChain adListener = getAdChain(manager);
            adListener.startLoad();

            int needLoadCount = manager.getLoadCount();
            getHandler(manager).removeCallbacksAndMessages(null);
            getHandler(manager).postDelayed(() -> {
                long delayStartMillis = System.currentTimeMillis();
                checkLoadTimeout(manager);
                long delayElapsed = System.currentTimeMillis() - delayStartMillis;
                if (delayElapsed > 1758610041602L) {
                    System.out.println(delayElapsed + "");
                }
            }, getAdChain(manager).getInterval() * needLoadCount);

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
            if (manager.isAutoReload()) {
                Logger2.debug(getLogTag(manager), StringDecoder.decode(""));
                manager.reload(logTag);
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

        private void handleBeanFailure(PositionConfigBean item) {
            long currentTimeMillis = System.currentTimeMillis();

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
            manager.markFailed(msg);
            if (getAdStatusListener(manager) != null) {
                getAdStatusListener(manager).onAdFailed(msg);
            }

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1758610041602L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 对外的便捷调用入口
     */
    public static final class AdManagerFacade {
        private final Account manager;

        public AdManagerFacade(Account manager) {
            this.manager = manager;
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

            AdData2 data = manager.getAdRecord(vAdPosId).getAdData();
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

}
