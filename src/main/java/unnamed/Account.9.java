package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Account
{

    @Deprecated
    public static final String DEFAULT_TEXT = StringDecoder.decode("");

    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_LOADING = 2;
    private static final int FLAG_RETRY = 4;
    private static final int FLAG_PAUSED = 8;
    private static final int FLAG_LOAD_TIMEOUT = 16;
    private static final int FLAG_TIMEOUT = 32;
    private static final int FLAG_CACHE_HIT = 64;
    private static final int FLAG_FAILED = 128;
    private static final int FLAG_CACHED2 = 256;
    private static final int FLAG_CLOSED = 512;
    private static final int FLAG_BIDDING_SKIP = 2048;

    public static long loadTimeoutMillis = 5 * 1000L;

    private static final AdTimerTask LOAD_TIMEOUT_TASK = new AdTimerTask();

    public String adPosName;
    private AdContainer config;
    private long lastLoadTime2;
    private long requestStartMillis;

    private Context context;         // 上下文
    private final String tag;
    private long lastUpdateTime;

    private List<AdListener3> listeners = new CopyOnWriteArrayList<>();

    private int loadState;
    private final AtomicBoolean isLoading = new AtomicBoolean();
    public volatile boolean isRequesting;


    public static class AdLoadCallback implements AdCallback2
    {
        private final String logTag;
        private final Account manager;

        public AdLoadCallback(Account manager, String logTag)
        {
            this.manager = manager;
            this.logTag = logTag;
        }

        @Override
        public void loadAd(PositionConfigBean bean)
        {

            long start = System.currentTimeMillis();

            if (manager == null || manager.isReleased())
            {
                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 1758610041602L) {
                    System.out.println(time + "");
                }
                return;
            }

            AdCallback2 listener = getLoadCallback(manager);
            if (listener != null) {
                listener.loadAd(bean);
            }

            setAdPosId(manager, bean.getVAdPosId());
            setPositionType(manager, bean.getAdPositionType());
            setPositionTypeName(manager, bean.getAdPositionTypeName());

            AdRequestMonitor monitor = getRequestMonitor(manager);
            monitor.recordRequest(bean, logTag);

            if(manager.isTimedOut() || manager.isFlag1024()){
                manager.adPosName = String.valueOf(bean.getAdPositionType());
            }else{
                manager.adPosName = manager.getTypeName();
            }

            if (bean.isAutoStrategy() ||
                    bean.isBidStrategy())
            {
                AdLogger2.d(AdReporter.TAG, manager.getPositionTag() + StringDecoder.decode(""));
                AdConfigManager.getInstance().reloadAsync();
            }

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
                    startLoader(manager, bean, loader, logTag);
                    long end = System.currentTimeMillis();
                    long time = end - start;
                    if (time > 1758610041602L) {
                        System.out.println(time + "");
                    }
                    return;
                }
            }

            //处理可以复用的加载器
            if (manager.isFlagEight() && getPendingLoader(manager) != null)
            {
                AdLoader loader = getPendingLoader(manager);
                handleLoaded(manager, bean, loader);
                AdLogger2.i(getTag(manager), getPositionId(manager) + " " + getContextTag(manager) + StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 1758610041602L) {
                    System.out.println(time + "");
                }
                return;
            }

            if (manager.isFlag128())
            {
                AdLoader loader = fetchAdLoader(manager, bean, true);
                if (loader != null)
                {
                    AdLogger2.w(getTag(manager), getPositionId(manager) + " " + getContextTag(manager) + StringDecoder.decode(""));
                    AdRequestMonitor monitor1 = getRequestMonitor(manager);
                    monitor1.recordFill(bean);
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
            monitor2.recordStart(bean);
            int posType = bean.getAdPositionType();
            int newTimeout = AdConfigManager.getInstance().getStrategy(posType).value;

            // 上一次请求的开始时间
            AdRequestContext ctx = manager.getRequestContext(logTag);
            long begin = ctx.getStartTime();

            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId()))
            {
                // 创建报告数据
                SessionState session = SessionState.fromBean(bean);
                session.setPageIndex(manager.hashCode());
                applyPositionLimits(session, bean);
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
                    session.setCaption2(bean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }

                session.setVisibleFlag(bean.isConfigFromCache());

                // 请求时间
                if (manager.isTimedOut()) {
                    session.setCreateTime(getRequestTime(manager));
                } else {
                    session.setCreateTime(SystemClock.uptimeMillis());
                }

                session.setRank(0);
                session.setDeadline(newTimeout);
                session.setSceneKey(manager.getStateBinary());
                if (getAdConfig(manager) != null) {
                    session.setExtraJson(getAdConfig(manager).getAdKey());
                }
                AdReporter.reportAdPerf(session);
                AdLogger2.i(getTag(manager), getPositionId(manager) + " " + getContextTag(manager) + StringDecoder.decode(""));
                AsyncExecutor2.execute(() -> manager.handleBeanFailure(bean));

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
                if (getAdConfig(manager) != null) {
                    session.setExtraJson(getAdConfig(manager).getAdKey());
                }
                session.setRatio(manager.getRatio());
                applyPositionLimits(session, bean);
                ctx.addSession(session);

                SessionState session2 = SessionState.fromBean(bean);
                applyPositionLimits(session2, bean);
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
                if (getAdConfig(manager) != null) {
                    session2.setExtraJson(getAdConfig(manager).getAdKey());
                }
                AdReporter.reportAdPerf(session2);

                manager.appendLog(StringDecoder.decode("") + getLogTag(manager));
                manager.appendLog(StringDecoder.decode("") + getPositionId(manager));
                manager.appendLog(StringDecoder.decode("") + bean.getCpAdPosId());
                manager.appendLog(StringDecoder.decode("") + bean.getVAdPosId());
                manager.appendLog(StringDecoder.decode("") + bean.getAdPosName());
                manager.appendLog(StringDecoder.decode("") + bean.getStgId());
                AdLogger2.w(getTag(manager), StringDecoder.decode("") + getLogTag(manager) + StringDecoder.decode("") + getPositionId(manager) + StringDecoder.decode("") + bean.getVAdPosId());
                runOrSchedule(manager, logTag, bean, () -> manager.requestAd());
                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 1758610041602L) {
                    System.out.println(time + "");
                }
                return;
            }
        }
    }
}
