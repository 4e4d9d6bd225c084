/*
 * Process-wide singleton that obtains the device OAID, caches it in a preferences store, reports
 * the fetch outcome as a single event and schedules sync work. requestOaid takes one of three
 * paths. With a cached OAID it saves it, calls back at once and starts a one-time background
 * refetch. With the fallback flag set it schedules sync and starts that refetch. Otherwise it
 * starts a timed fetch unless one is pending, which the static startTime marks. fetchOaid uses a
 * remote fetcher when the ad config has a URL, reports failure for manufacturers matching two
 * fixed names, and else uses MiitHelper. Only timed (non-first) fetches report and call back.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAID管理器（单例），负责获取、缓存和上报OAID。
 *
 * 设计特点：
 * - 单例模式，进程内共享一份实例。
 * - 通过 {@link RemoteOaidFetcher} 或 {@link MiitHelper} 尝试获取 OAID。
 * - 使用 {@link PrefsStore} 持久化 OAID，并上报一次获取结果。
 */
public class OaidManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OaidManager instance;

    /**
     * In memory only, so the background refetch runs at most once per process, even if it fails.
     */
    private boolean initialized = false;

    private String oaid;

    private PrefsStore store;

    /**
     * -1 means no timed fetch is pending; requestOaid sets it and reportResult resets it.
     */
    public static long startTime = -1L;

    /**
     * Persisted, so after one report later results are only logged.
     */
    private boolean reported;

    /**
     * Persisted; once set, requestOaid calls without a cached OAID never start a timed fetch
     * again.
     */
    private boolean fallbackEnabled;

    /**
     * 构造函数仅完成 Prefs 初始化和缓存数据读取。
     */
    public OaidManager(Context context) {
        // All state is loaded from the store here, so values from earlier launches take effect
        // immediately.
        store = new PrefsStore(context, StringDecoder.decode(""));
        oaid = store.getString(StringDecoder.decode(""));
        reported = store.getBoolean(StringDecoder.decode(""), false);
        fallbackEnabled = store.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * 获取 OaidManager 单例实例。
     */
    public static OaidManager getInstance(Context ctx) {
        // The context is used only by the call that creates the instance; later contexts are
        // ignored.
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 按一定条件触发获取 OAID 的流程。
     */
    public void requestOaid(Context context, Runnable callback) {
        // 使用 Prefs 中缓存的 OAID 直接回调并保存
        if (!TextUtils.isEmpty(oaid)) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + oaid);
            // The callback runs synchronously with the cached value; the refetch that follows only
            // updates storage and never reruns it.
            saveOaid(oaid, callback);
            loadOaidOnce(context);
            return;
        }

        if (fallbackEnabled) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            // This path invokes no callback at all.
            SyncManager.getInstance().scheduleWithDelay(4);
            // 本地无缓存，在后台尝试获取一次 OAID
            loadOaidOnce(context);
            return;
        }

        if (startTime != -1) {
            // A concurrent request is dropped, not queued, and its callback never runs.
            return;
        }

        // 记录请求开始时间
        startTime = SystemClock.elapsedRealtime();
        // isFirst false means the result is reported, ending the timing window opened above.
        fetchOaid(context, false, callback);
    }

    /**
     * 首次加载OAID，兜底获取OAID（增加防重复逻辑）。
     */
    private void loadOaidOnce(Context ctx) {
        // The flag is set before fetching, so a failed first fetch is not retried.
        if (initialized) return;

        initialized = true;
        // 首次加载OAID，兜底获取OAID
        fetchOaid(ctx, true, null);
    }

    /**
     * 上报OAID结果（根据错误码上报）。
     */
    public static void reportFailure(OaidManager manager, Context ctx, int code, String msg) {
        manager.reportResult(ctx, code, msg);
    }

    /**
     * 尝试获取 OAID，通过多个通道上报结果。
     */
    private void fetchOaid(Context ctx, boolean isFirst, Runnable callback) {
        AdConfig3 cfg = AppCore.getAdConfig();
        // isLimited always returns false, so only the config decides the remote route.
        boolean isKT = isLimited();

        // 配置了地址时通过远程方式获取 OAID
        if (!isKT && cfg != null && !TextUtils.isEmpty(cfg.getConfigUrl())) {
            RemoteOaidFetcher helper = new RemoteOaidFetcher(new RemoteOaidFetcher.Callback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    // 首次加载后，将获取到的 OAID 回写仓库并持久化
                    if (isFirst) {
                        // The first-load path persists silently, with no report, callback or sync
                        // scheduling.
                        AppCore.saveKeyValue(oaid);
                        setOaid(OaidManager.this, oaid);
                        getStore(OaidManager.this).putString(StringDecoder.decode(""), oaid);
                    } else {
                        // 非首次加载，上报结果并保存 OAID，按需回调业务
                        reportFailure(OaidManager.this, ctx, 200, oaid);
                        commitOaid(OaidManager.this, oaid, callback);
                    }
                }

                @Override
                public void onFailure(int code) {
                    // First-load failures are ignored entirely.
                    if (!isFirst) {
                        reportFailure(OaidManager.this, ctx, code, "");
                        SyncManager.getInstance().scheduleWithDelay(4);
                    }
                }
            });
            helper.fetch(ctx, cfg.getConfigUrl());
            return;
        }

        // 部分厂商的机型不走 Miit 获取，直接上报失败
        String marketName = Build.MANUFACTURER;
        // A null manufacturer gets a fixed fallback name; others are trimmed before the
        // case-insensitive comparison.
        if (marketName == null) {
            marketName = StringDecoder.decode("");
        } else {
            marketName = marketName.trim();
        }
        if (StringDecoder.decode("").equalsIgnoreCase(marketName)
                || StringDecoder.decode("").equalsIgnoreCase(marketName)) {
            if (!isFirst) {
                // Timed requests on these devices end with code 1008611, which also resets
                // startTime.
                reportResult(ctx, 1008611, "");
                SyncManager.getInstance().scheduleWithDelay(4);
                return;
            }
            return;
        }

        // 通过 MiitHelper 获取 OAID
        new MiitHelper(new MiitHelper.Callback() {
            @Override
            public void onSuccess(@NonNull String oaid) {
                if (isFirst) {
                    // 首次加载后，将获取到的 OAID 回写仓库并持久化
                    AppCore.saveKeyValue(oaid);
                    setOaid(OaidManager.this, oaid);
                    getStore(OaidManager.this).putString(StringDecoder.decode(""), oaid);
                } else {
                    // 非首次加载，上报结果并保存 OAID，按需回调业务
                    reportFailure(OaidManager.this, ctx, 200, oaid);
                    commitOaid(OaidManager.this, oaid, callback);
                }
            }

            @Override
            public void onFailure(int code) {
                if (!isFirst) {
                    reportFailure(OaidManager.this, ctx, code, "");
                    SyncManager.getInstance().scheduleWithDelay(4);
                }
            }
        }).fetch(ctx);
    }

    /**
     * 保存 OAID 并回调业务。
     */
    public static void commitOaid(OaidManager manager, String oaid, Runnable callback) {
        // Static pass-through used by the fetch callbacks.
        manager.saveOaid(oaid, callback);
    }

    /**
     * 保存 OAID 到仓库，并触发状态通知。
     */
    private void saveOaid(String oaid, Runnable callback) {
        AppCore.saveKeyValue(oaid);

        // 如果传递了回调，触发业务方的回调
        if (null != callback) {
            // The callback runs before the store write, so if it throws, persistence and sync
            // scheduling are skipped.
            callback.run();
        }

        // 将该 OAID 写入持久化存储
        store.putString(StringDecoder.decode(""), oaid);

        // Success schedules with 3, while the failure and fallback paths schedule with 4.
        SyncManager.getInstance().scheduleWithDelay(3);
    }

    public static String setOaid(OaidManager oaidManager, String oaid) {
        // Updates memory only; callers persist separately.
        oaidManager.oaid = oaid;
        return oaid;
    }

    /**
     * 返回内部使用的 Prefs 存储实例。
     */
    public static PrefsStore getStore(OaidManager instance) {
        return instance.store;
    }

    /**
     * 固定返回 false。
     */
    private boolean isLimited() {
        return false;
    }

    /**
     * 记录 OAID 获取结果并按条件上报一次事件信息。
     */
    private void reportResult(Context ctx, int code, String msg) {
        // For a timed fetch startTime holds the request time, for example started at 10000 and
        // reported at 10350 gives 350 ms.
        long duration = SystemClock.elapsedRealtime() - startTime;
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);

        // 重置请求开始时间
        startTime = -1;

        // 已经上报过，则不再上报
        if (reported) {
            // startTime is reset before this return, so new requests can start even after the one
            // report is spent.
            return;
        }

        // 组装上报参数
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), duration);
            // Success is recorded only for code 200.
            params.put(StringDecoder.decode(""), code == 200);
            if (code != 200) {
                // Codes outside the switch keep this default reason.
                String reason = StringDecoder.decode("");
                switch (code) {
                    case 500:
                        reason = StringDecoder.decode("");
                        break;
                    case 1008611:
                        reason = StringDecoder.decode("");
                        break;
                    case 1008612:
                        reason = StringDecoder.decode("");
                        break;
                    case 1008613:
                        reason = StringDecoder.decode("");
                        break;
                    case 1008615:
                        reason = StringDecoder.decode("");
                        break;
                    default:
                        break;
                }
                params.put(StringDecoder.decode(""), reason);
            } else {
                // On success the message is the OAID itself.
                params.put(StringDecoder.decode(""), msg);
            }
        } catch (JSONException e) {
            // If building the JSON fails, the partly filled params are still reported.
            e.printStackTrace();
        }
        EventReporter.getInstance().reportEvent(StringDecoder.decode(""), params);
        // Marked as reported in both the store and memory, so the event is sent once per stored
        // preferences.
        store.putBoolean(StringDecoder.decode(""), true);
        reported = true;

        // 500 且网络可用时，开启兜底标志并持久化
        if (code == 500 && DeviceUtils2.isNetworkConnected(ctx)) {
            // Only a 500 with the network connected enables the fallback path.
            fallbackEnabled = true;
            store.putBoolean(StringDecoder.decode(""), true);
        }
    }
}
