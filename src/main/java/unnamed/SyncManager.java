/*
 * Keeps one shared copy of the remote ad configuration: it restores the key, enabled flag, limit
 * and cached flag from preferences, then refreshes them over the network by three request paths
 * (the day-gated sync in startSyncIfNeeded, prefetchConfig, and the on-demand fetchRemote). Each
 * path parses the JSON reply into a WebAdInfo, reports it, usually waits for a PageManager page
 * result, optionally loads an ad, then writes state through updateState and answers one of two
 * callback lists. Calls to handleStatus and setOnline flip the gate flags that startSyncIfNeeded
 * and tryRetrySync check before sending. Ad-load results reach their finishing methods through
 * AsyncExecutor2.post, and the daily timer runs on a main-looper Handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton obtained through getInstance; the first call runs the constructor, which reads
 * preferences and needs AppCore's context to be ready.
 */
public class SyncManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SyncManager instance;
    // ===== 内部缓存 =====
    private String adKey;
    /**
     * Last known enabled value; isEnabled returns it only while cachedOverride is null.
     */
    private boolean enabled;
    /**
     * Holds the config's limit value; it is persisted by updateState and returned as limit by
     * fetchConfig.
     */
    public int attemptCount;
    /**
     * Previous cached flag; updateState compares the incoming cached value against it before
     * overwriting it.
     */
    public boolean switchFlag;
    /**
     * Null means no override; once set from an ad-load result or from preferences it takes
     * precedence over enabled.
     */
    public Boolean cachedOverride;
    // ===== 内部状态 =====
    private boolean initialized;
    /**
     * True while the startSyncIfNeeded request is outstanding; it blocks re-entry there and makes
     * tryRetrySync return.
     */
    private boolean syncRequested;
    /**
     * True from posting the delayed daily run until runScheduledSync fires, so repeated calls
     * inside the midnight window post once.
     */
    private boolean dailySyncPosted;
    /**
     * Set by setOnline(true); both startSyncIfNeeded and the prefetch branch of tryRetrySync
     * require it.
     */
    private boolean onlineFlag;
    /**
     * Set by setOnline(false); requestConfig then answers -2 without registering the callback.
     */
    private boolean offlineMode;
    /**
     * Set when tryRetrySync could not prefetch and cleared by notifyAndClear; while true, later
     * online or status signals call tryRetrySync again.
     */
    private boolean fetchDone;
    /**
     * Set when startSyncIfNeeded found a prefetch running; both ends of prefetchConfig call
     * startSyncIfNeeded again when it is set.
     */
    private boolean retryQueued;
    /**
     * Set when a cached update arrives while AppCore.isAgreed() is true, so the next cached update
     * re-enters that branch even though switchFlag is already true.
     */
    private boolean loadingFlag;
    /**
     * Set by status 3 or 4; required by startSyncIfNeeded and by the prefetch branch of
     * tryRetrySync.
     */
    private boolean pendingRetry;
    /**
     * On from the constructor or status 1/2; startSyncIfNeeded needs it, and tryRetrySync does
     * nothing once it is on.
     */
    private boolean trackingFlag;
    /**
     * True while prefetchConfig's request is outstanding; startSyncIfNeeded queues itself instead
     * of sending in parallel.
     */
    private boolean syncScheduled;
    /**
     * Guards fetchRemote so only one on-demand request runs; cleared in finishFetch or on the
     * error path.
     */
    private boolean requestInFlight;
    /**
     * Minute 0 to 9 of the midnight window for this device; 0 also means not yet computed, so a
     * hash of 0 is simply recomputed to 0.
     */
    private int syncSlot;
    /**
     * With autoSyncEnabled, marks the calendar day already synced; both are set only by
     * markSynced.
     */
    private long lastSyncTime;
    private boolean autoSyncEnabled;
    // ===== 重试计数 =====
    private int attemptsLeft = 0;
    /**
     * Like attemptsLeft for fetchRemote, this lets the startSyncIfNeeded error path retry once;
     * neither counter is reset, so only the first failure in the process is retried.
     */
    private int dailyAttempts = 0;
    // ===== 委托 =====
    private PrefsStore prefs;
    /**
     * Created lazily in requestWithCallback and reused for later requests.
     */
    private AdRequester configFetcher;
    // ===== 回调 =====
    private List<PendingCallback> pendingCallbacks;
    /**
     * ConfigCallbacks registered by requestConfig, answered once by notifyCallbacks;
     * pendingCallbacks hold fetchConfig's PendingCallbacks for notifyAndClear.
     */
    private List<ConfigCallback> resultCallbacks;
    // ===== 缓存 =====
    private WebAdInfo cachedConfig;

    // ===== 构造 =====
    private SyncManager() {
        // On Android Q and later tracking starts on without a check; earlier versions need the
        // permission named by the decoded string.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q || androidx.core.content.ContextCompat.checkSelfPermission(AppCore.getAppContext(), StringDecoder.decode("")) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            trackingFlag = true;
        }
        // Single preferences store through which every persisted value is read and written.
        prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
        pendingCallbacks = new CopyOnWriteArrayList<>();
        resultCallbacks = new CopyOnWriteArrayList<>();
        // Restores persisted state before the instance is published, so getCacheKey and isEnabled
        // have values from the first call.
        refreshConfig();
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends only when no sync is outstanding, today has not been synced, and onlineFlag,
     * trackingFlag and pendingRetry are all true. Success runs handleJson, waits for the page
     * listener, optionally loads an ad and ends in handleResult, which calls markSynced so later
     * calls the same day return at the day check.
     */
    public void startSyncIfNeeded() {
        if (syncRequested) return;
        if (autoSyncEnabled) {
            //判断是否是今天
            if (isSameDay(System.currentTimeMillis(), lastSyncTime)) {
                return;
            }
            // A new day has begun, so requestConfig stops answering from the stale cachedConfig.
            autoSyncEnabled = false;
        }

        if (!onlineFlag || !trackingFlag || !pendingRetry) {
            return;
        }
        // Only one of the two StatsReporter2 requests runs at a time; the prefetch's finish or
        // error calls this method again through retryQueued.
        if (syncScheduled) {
            retryQueued = true;
            return;
        }
        AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        // Set before sending so a re-entrant call from a callback returns at the first check.
        syncRequested = true;
        new StatsReporter2(AppCore.getAppContext().getApplicationContext()).sendAsync(true, new Callbacks2.JsonCallback() {
            // A non-empty page result forces enabled true before the ad load and before
            // handleResult persists the config.
            private void onPageResult(String adResult) {
                if (!TextUtils.isEmpty(adResult)) {
                    cachedConfig.enabled = true;
                }
                if (AppCore.getAdManager().getAdService() != null) {
                    AppCore.getAdManager().getAdService().loadAd(cachedConfig, new AdService.ResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            cachedConfig.ready = success;
                            // The ready flag reaches handleResult and becomes cachedOverride; the
                            // no-service branch passes null, which clears the override.
                            AsyncExecutor2.post(() -> handleResult(cachedConfig, success));
                        }
                    });
                } else {
                    handleResult(cachedConfig, null);
                }
                AdEventReporter.reportLoadResult(cachedConfig, adResult);
            }

            public void handleJson(JSONObject json) {
                AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + json);
                // Replaces cachedConfig before the page result arrives, so getCachedConfig and
                // sendWithId see the new value at once.
                cachedConfig = ConfigLoader2.parseWebAd(json);
                // Marked 200 whatever the parsed content; callbacks read 200 as success, 500 as
                // failure and negative codes as network states.
                cachedConfig.statusCode = 200;
                reportFull(StringDecoder.decode(""), cachedConfig.adKey,
                        cachedConfig.enabled, cachedConfig.limit, cachedConfig.cached);

                PageManager.getInstance().addListener(AppCore.getAppContext().getApplicationContext(), adResult -> onPageResult(adResult));
            }

            @Override
            public void onSuccess(Object result) {
                handleJson((JSONObject) result);
            }
        }, new Callbacks2.CompletionCallback() {
            @Override
            public void onError(VolleyError error) {
                AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                reportPair(StringDecoder.decode(""), error.getMessage());
                // Cleared first so the immediate retry below passes the syncRequested gate.
                syncRequested = false;
                // Example: the first error sees 0, bumps it to 1 and retries; a second error sees
                // 1 and answers requestConfig callbacks with statusCode 500.
                if (dailyAttempts == 0) {
                    dailyAttempts++;
                    AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                    startSyncIfNeeded();
                } else {
                    WebAdInfo errorInfo = new WebAdInfo();
                    errorInfo.statusCode = 500;
                    notifyCallbacks(errorInfo);
                }
            }
        });
    }

    /**
     * End sync cycle and update state + callbacks.
     */
    private void finishFetch(WebAdInfo cfg, Boolean adReady) {
        // hotColdStart is false here, so the on-demand path updates memory but writes nothing to
        // preferences.
        updateState(cfg.adKey, cfg.enabled, cfg.limit, cfg.cached, false, adReady);

        PrefValueHolder.update(cfg.prefValue);
        notifyAndClear(cfg);
        // Cleared after notification, which reopens fetchRemote for the next fetchConfig.
        requestInFlight = false;
    }

    /**
     * Ad-load step of the fetchRemote path; finishFetch gets the load result, or null when no ad
     * service exists.
     */
    private void loadAdForResult(WebAdInfo res) {
        if (AppCore.getAdManager().getAdService() != null) {
            AppCore.getAdManager().getAdService().loadAd(res, new AdService.ResultListener() {
                @Override
                public void onResult(boolean success) {
                    res.ready = success;
                    AsyncExecutor2.post(() -> finishFetch(res, success));
                }
            });
        } else {
            finishFetch(res, null);
        }
    }

    // ===== 公共 API =====
    public void refreshConfig() {
        // Preferences are read once per instance; later calls only push the key to the ad manager
        // again.
        if (!initialized) {
            String key = prefs.getString(StringDecoder.decode(""));
            // Enabled defaults to true when it has never been stored.
            boolean enable = prefs.getBooleanDefault(StringDecoder.decode(""), true);
            adKey = key;
            this.enabled = enable;
            attemptCount = prefs.getInt(StringDecoder.decode(""));
            switchFlag = prefs.getBoolean(StringDecoder.decode(""));
            // Read only when the key exists, so a missing entry leaves cachedOverride null and
            // isEnabled falls back to enabled.
            if (prefs.contains(StringDecoder.decode(""))) {
                cachedOverride = prefs.getBoolean(StringDecoder.decode(""));
            }
            initialized = true;
        }
        // An empty key is never pushed to the ad manager.
        if (!TextUtils.isEmpty(adKey) && AppCore.getAdManager() != null) {
            AppCore.getAdManager().setCacheKey(adKey);
        }
    }

    /**
     * Opens the same-day window checked by startSyncIfNeeded, scheduleDailySync and requestConfig.
     */
    public void markSynced() {
        autoSyncEnabled = true;
        lastSyncTime = System.currentTimeMillis();
    }

    /**
     * Prefetches only when tracking is off, no sync is outstanding, and both onlineFlag and
     * pendingRetry are true. Otherwise it sets fetchDone so setOnline or handleStatus call it
     * again; while offline it also loads user info with empty handlers.
     */
    public void tryRetrySync() {
        if (trackingFlag || syncRequested) {
            return;
        }
        boolean online = onlineFlag;
        if (online && pendingRetry) {
            prefetchConfig();
        } else {
            fetchDone = true;
            if (!online) {
                ServiceLocator.get(UserService.class).loadUserInfo(new Callbacks2.JsonCallback() {
                    public void onUserInfo(UserInfo info) {
                    }

                    @Override
                    public void onSuccess(Object info) {
                        onUserInfo((UserInfo) info);
                    }

                }, new Callbacks2.CompletionCallback() {
                    @Override
                    public void onError(VolleyError error) {
                    }
                });
            }
        }
    }

    /**
     * Hands the status to handleStatus through AsyncExecutor2.post; no delay value is passed here.
     */
    public void scheduleWithDelay(int statusCode) {
        AsyncExecutor2.post(() -> handleStatus(statusCode));
    }

    /**
     * Example: with blockedIds ["5","7"], code 5 is sent and code 6 is only reported locally; a
     * null or empty list, or no cachedConfig, lets every code through.
     */
    public void sendWithId(int code, String eventName) {
        Context context = AppCore.getAppContext();
        if (context == null) {
            return;
        }
        // 列表非空且不含该 code 时不发请求，只在本地上报
        if (cachedConfig != null && cachedConfig.blockedIds != null && !cachedConfig.blockedIds.isEmpty() && !cachedConfig.blockedIds.contains(String.valueOf(code))) {
            AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + code + StringDecoder.decode(""));
            // 上报本地拦截
            AdEventReporter.reportErrorCode(code, eventName, true, false);
            return;
        }
        new RemoteConfigClient(context).sendWithId(code, eventName);
    }

    /**
     * Sends the status without the blockedIds filter; a null context drops it silently.
     */
    public void sendStatus(int code) {
        Context context = AppCore.getAppContext();
        if (context == null) {
            return;
        }
        new RemoteConfigClient(context).sendStatus(code);
    }

    /**
     * Success calls back (true, "") and failure (false, error message), each after logConditional;
     * with no context the callback is never called.
     */
    public void requestWithCallback(String eventId, AdConfig.AdInitCallback callback) {
        Context ctx = AppCore.getAppContext();
        if (ctx == null) {
            return;
        }
        if (configFetcher == null) {
            configFetcher = new AdRequester(ctx);
        }
        configFetcher.request(eventId, new Callbacks2.JsonCallback() {
            public void handleResponse(JSONObject res) {

                AdEventReporter.logConditional(eventId, true);

                if (callback != null) {
                    callback.onResult(true, "");
                }
            }

            @Override
            public void onSuccess(Object res) {
                handleResponse((JSONObject) res);
            }
        }, new Callbacks2.CompletionCallback() {
            @Override
            public void onError(VolleyError e) {
                AdEventReporter.logConditional(eventId, false);
                if (callback != null) {
                    callback.onResult(false, e.getMessage());
                }
            }
        });
    }

    /**
     * Example: cachedOverride false with enabled true returns false; cachedOverride null returns
     * enabled.
     */
    public boolean isEnabled() {
        return (cachedOverride != null) ? cachedOverride : enabled;
    }

    /**
     * Returns false when the key was never written.
     */
    public boolean readSavedFlag() {
        return prefs.getBooleanDefault(StringDecoder.decode(""), false);
    }

    // ===== 业务逻辑 =====
    public void scheduleDailySync() {
        // Once today's sync has finished, neither the timer nor an immediate sync runs.
        if (autoSyncEnabled && isSameDay(System.currentTimeMillis(), lastSyncTime)) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Inside 00:00–00:10 the sync waits for this device's slot. Example: slot 7 at 00:03:40
        // gives (7−3)×60000 = 240000 ms, so it runs near 00:07:40; slot 2 at 00:05 gives 0 and
        // runs at once. Outside the window it syncs directly.
        if (hour == 0 && minute <= 10) { // 0-10 min window
            if (dailySyncPosted) {
                AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            // 随机槽位
            if (syncSlot == 0) {
                String gcid = DeviceUtils2.getUserAgent(AppCore.getAppContext());
                // hashCode % 10 lies in −9..9, and Math.abs maps it to 0..9, one slot per minute.
                int hash = Math.abs(gcid.hashCode() % 10); // 0-9
                syncSlot = hash; // 1 分钟一个槽
            }
            int sec = cal.get(Calendar.SECOND);
            long delay = 0;
            if (syncSlot >= minute) {
                delay = (syncSlot - minute) * 60L * 1000L;
            }
            delay = Math.max(0, delay);
            AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + minute + StringDecoder.decode("") + sec);
            AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + delay);
            // Runs on the main looper; dailySyncPosted stays set until it fires.
            handler.postDelayed(() -> runScheduledSync(), delay);
            dailySyncPosted = true;
            return;
        }
        startSyncIfNeeded();
    }

    /**
     * Clears the posted flag first so a later window can post again.
     */
    private void runScheduledSync() {
        dailySyncPosted = false;
        startSyncIfNeeded();
    }

    /**
     * Same day when both times format to the same string under the decoded pattern, using the
     * default time zone and locale.
     */
    private boolean isSameDay(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        return sdf.format(time1).equals(sdf.format(time2));
    }

    /**
     * Initialized with the other field initializers, before the constructor body runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null callbacks are ignored; the null-list check recreates the list as a plain ArrayList.
     */
    private void addPending(PendingCallback callback) {
        if (callback == null) return;
        if (pendingCallbacks == null) pendingCallbacks = new ArrayList<>();
        pendingCallbacks.add(callback);
    }

    private void addCallback(ConfigCallback callback) {
        if (callback == null) return;
        if (resultCallbacks == null) resultCallbacks = new ArrayList<>();
        resultCallbacks.add(callback);
    }

    /**
     * At most one request at a time. On success the config goes straight to the ad load in silent
     * mode, otherwise after the page result; errors retry once, then answer pending callbacks with
     * 500.
     */
    private void fetchRemote() {
        if (requestInFlight) return;
        requestInFlight = true;
        new RemoteConfigClient(AppCore.getAppContext().getApplicationContext()).fetch(new Callbacks2.JsonCallback() {
            private void handleConfig(WebAdInfo res, String adResult) {
                if (!TextUtils.isEmpty(adResult)) {
                    res.enabled = true;
                }

                loadAdForResult(res);
            }

            public void handleJson(JSONObject json) {
                AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + json);
                WebAdInfo res = ConfigLoader2.parseWebAd(json);
                res.statusCode = 200;
                String adKey = res.adKey;
                boolean enabled = res.enabled;
                reportFull(StringDecoder.decode(""), adKey, enabled, res.limit, res.cached);
                // In silent mode the page wait is skipped and the parsed enabled value is kept as
                // is.
                if (SdkConfig.INSTANCE.isSilent()) {
                    loadAdForResult(res);
                } else {
                    PageManager.getInstance().addListener(AppCore.getAppContext().getApplicationContext(), adResult -> handleConfig(res, adResult));
                }
            }

            @Override
            public void onSuccess(Object json) {
                handleJson((JSONObject) json);
            }
        }, new Callbacks2.CompletionCallback() {
            @Override
            public void onError(VolleyError error) {
                AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                reportPair(StringDecoder.decode(""), error.getMessage());
                if (attemptsLeft == 0) {
                    attemptsLeft++;
                    AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                    // Cleared before the recursive call, otherwise the guard at the top would
                    // return without retrying.
                    requestInFlight = false;
                    fetchRemote();
                } else {
                    WebAdInfo res = new WebAdInfo();
                    res.statusCode = 500;
                    notifyAndClear(res);
                    requestInFlight = false;
                }
            }
        });
    }

    /**
     * Builds a six-field event; a JSONException only prints its trace and the partly built object
     * is still dispatched. The verbose log line is written only when debug logging is on.
     */
    private void reportFull(String type, String adKey, boolean enabled, int limit, boolean cached) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), type);
            obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
            obj.put(StringDecoder.decode(""), adKey);
            obj.put(StringDecoder.decode(""), enabled);
            obj.put(StringDecoder.decode(""), limit);
            obj.put(StringDecoder.decode(""), cached);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdLogger2.isDebugEnabled())
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + obj.toString(), android.util.Log.VERBOSE);
        UroiStatReporter.getInstance(AppCore.getAppContext()).dispatch(StringDecoder.decode(""), obj);
    }

    private void reportPair(String status, String errorMsg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), status);
            // A null error message is replaced before being put, so the field is never omitted.
            if (errorMsg == null) errorMsg = StringDecoder.decode("");
            obj.put(StringDecoder.decode(""), errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdLogger2.isDebugEnabled())
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + obj.toString(), android.util.Log.VERBOSE);
        UroiStatReporter.getInstance(AppCore.getAppContext()).dispatch(StringDecoder.decode(""), obj);
    }

    /**
     * Codes 1 and 2 turn tracking on once; 3 and 4 set pendingRetry once, rerun a deferred
     * prefetch if online, then try the sync. Repeats of a code and any other value change nothing.
     */
    private void handleStatus(int st) {
        switch (st) {
            case 1:
            case 2:
                if (!trackingFlag) {
                    trackingFlag = true;
                    startSyncIfNeeded();
                }
                break;
            case 3:
            case 4:
                if (!pendingRetry) {
                    pendingRetry = true;
                    if (fetchDone && onlineFlag) {
                        tryRetrySync();
                    }
                    startSyncIfNeeded();
                }
                break;
        }
    }

    /**
     * Sends with false instead of true and always waits for the page result; it ends in
     * finishPrefetch, which answers fetchConfig's pending callbacks rather than the requestConfig
     * list.
     */
    private void prefetchConfig() {
        if (syncScheduled) return;
        syncScheduled = true;
        new StatsReporter2(AppCore.getAppContext().getApplicationContext()).sendAsync(false, new Callbacks2.JsonCallback() {
            private void onPageResult(WebAdInfo config, String adResult) {
                if (!TextUtils.isEmpty(adResult)) {
                    config.enabled = true;
                }
                if (AppCore.getAdManager().getAdService() != null) {
                    AppCore.getAdManager().getAdService().loadAd(config, new AdService.ResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            config.ready = success;
                            AsyncExecutor2.post(() -> finishPrefetch(config, success));
                        }
                    });
                } else {
                    finishPrefetch(config, null);
                }
            }

            public void handleJson(JSONObject json) {
                AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + json);
                WebAdInfo config = ConfigLoader2.parseWebAd(json);
                config.statusCode = 200;
                String key = config.adKey;
                boolean enabled = config.enabled;
                reportFull(StringDecoder.decode(""), key, enabled, config.limit, config.cached);
                PageManager.getInstance().addListener(AppCore.getAppContext().getApplicationContext(), adResult -> onPageResult(config, adResult));
            }

            @Override
            public void onSuccess(Object json) {
                handleJson((JSONObject) json);
            }
        }, new Callbacks2.CompletionCallback() {
            @Override
            public void onError(VolleyError error) {
                AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                reportPair(StringDecoder.decode(""), error.getMessage());
                WebAdInfo errorInfo = new WebAdInfo();
                errorInfo.statusCode = 500;
                notifyAndClear(errorInfo);
                // Cleared before the queued call, otherwise startSyncIfNeeded would queue itself
                // again.
                syncScheduled = false;
                if (retryQueued) {
                    startSyncIfNeeded();
                }
            }
        });
    }

    /**
     * Unlike handleResult it does not call markSynced. It persists the state only when the config
     * is disabled: enabled false gives hotColdStart true.
     */
    private void finishPrefetch(WebAdInfo config, Boolean adReady) {
        SessionManager.getInstance().saveWebAd(config);
        saveFlags();
        String key = config.adKey;
        boolean enabled = config.enabled;
        updateState(key, enabled, config.limit, config.cached, !enabled, adReady);
        UserService svc = ServiceLocator.get(UserService.class);
        if (svc != null) {
            ExtraInfo extra = config.extra;
            if (extra != null) {
                svc.setToken(extra.value);
            }
        }
        notifyAndClear(config);
        // Cleared before checking retryQueued for the same reason as on the error path.
        syncScheduled = false;
        if (retryQueued) {
            AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            startSyncIfNeeded();
        }
    }

    /**
     * Overwrites the in-memory state, then persists it only when hotColdStart is true. Example:
     * switchFlag false, cached true, not agreed gives AdConfigManager.fetchConfig() and
     * loadingFlag false; if agreed, loadingFlag becomes true and the next cached update enters the
     * branch again.
     */
    private void updateState(String adKey, boolean enabled, int limit, boolean cached, boolean hotColdStart, Boolean adReady) {
        this.adKey = adKey;
        this.enabled = enabled;
        this.attemptCount = limit;
        if (cached && (!switchFlag || loadingFlag)) {
            if (!AppCore.isAgreed()) {
                AdConfigManager.getInstance().fetchConfig();
                loadingFlag = false;
            } else {
                loadingFlag = true;
            }
        }
        // Assigned after the check above, which must read the previous value.
        this.switchFlag = cached;
        this.cachedOverride = adReady;
        if (!TextUtils.isEmpty(adKey) && AppCore.getAdManager() != null) {
            AppCore.getAdManager().setCacheKey(adKey);
        }
        if (hotColdStart) {
            // Persist state to prefs
            if (!TextUtils.isEmpty(adKey)) {
                prefs.putString(StringDecoder.decode(""), adKey);
            }
            prefs.put(StringDecoder.decode(""), enabled);
            prefs.putInt(StringDecoder.decode(""), limit);
            prefs.put(StringDecoder.decode(""), cached);
            // A null adReady is not written, so an earlier stored override survives.
            if (adReady != null) {
                prefs.put(StringDecoder.decode(""), adReady);
            }
        }
    }

    /**
     * Resets fetchDone, answers each pending callback once with the same object, then empties the
     * list.
     */
    private void notifyAndClear(WebAdInfo res) {
        // Notify any pending callbacks, then clear them
        fetchDone = false;
        if (pendingCallbacks != null) {
            for (PendingCallback pending : pendingCallbacks) {
                pending.onResult(res);
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * An existing key gives an immediate 200 built from memory; no network gives -1; otherwise the
     * callback waits for fetchRemote. The callback must be non-null for the immediate answers.
     */
    public void fetchConfig(PendingCallback callback) {
        // 已有配置，直接回调
        if (!TextUtils.isEmpty(adKey)) {
            WebAdInfo res = new WebAdInfo();
            res.statusCode = 200;
            res.adKey = adKey;
            res.enabled = enabled;
            res.limit = attemptCount;
            res.cached = switchFlag;
            callback.onResult(res);
            return;
        }
        if (!DeviceUtils2.isNetworkAvailable(AppCore.getAppContext().getApplicationContext())) {
            WebAdInfo res = new WebAdInfo();
            res.statusCode = -1;
            callback.onResult(res);
            return;
        }
        addPending(callback);
        fetchRemote();
    }

    /**
     * Already synced today returns cachedConfig; no network returns the stored JSON or -1;
     * offlineMode returns -2. Otherwise the callback waits for notifyCallbacks, and statusCode
     * picks the gate handleStatus opens.
     */
    public void requestConfig(int statusCode, ConfigCallback callback) {
        if (autoSyncEnabled) {
            callback.onConfigUpdated(cachedConfig);
        } else {
            if (!DeviceUtils2.isNetworkAvailable(AppCore.getAppContext().getApplicationContext())) {
                // 无网络时回退到本地缓存
                WebAdInfo info = loadCachedConfig();
                if (info == null) {
                    info = new WebAdInfo();
                    info.statusCode = -1;
                }
                callback.onConfigUpdated(info);
                return;
            }
            if (offlineMode) {
                WebAdInfo info = new WebAdInfo();
                info.statusCode = -2;
                callback.onConfigUpdated(info);
                return;
            }
            addCallback(callback);
            scheduleWithDelay(statusCode);
        }
    }

    /**
     * Returns null when nothing is stored or the JSON library fails to parse it.
     */
    private WebAdInfo loadCachedConfig() {
        try {
            String json = prefs.getString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return JSON.parseObject(json, WebAdInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Going offline answers both callback lists with -2; going online marks the flag, reruns a
     * deferred prefetch and tries the sync.
     */
    public void setOnline(boolean online) {
        if (!online) {
            offlineMode = true;
            WebAdInfo res = new WebAdInfo();
            res.statusCode = -2;
            notifyAndClear(res);
            WebAdInfo info = new WebAdInfo();
            info.statusCode = -2; // offline
            notifyCallbacks(info);
            return;
        }
        onlineFlag = true;
        if (fetchDone && pendingRetry) {
            tryRetrySync();
        }
        startSyncIfNeeded();
    }

    /**
     * May be the value restored from preferences before any network reply.
     */
    public String getCacheKey() {
        return adKey;
    }

    /**
     * Answers each registered requestConfig callback once, then empties the list.
     */
    private void notifyCallbacks(WebAdInfo config) {
        if (resultCallbacks != null) {
            for (ConfigCallback cb : resultCallbacks) {
                cb.onConfigUpdated(config);
            }
            resultCallbacks.clear();
        }
    }

    /**
     * Ends the day-gated sync: it marks the day synced first, persists the state (hotColdStart
     * true), answers requestConfig callbacks, reopens startSyncIfNeeded, and then saves the config
     * JSON.
     */
    private void handleResult(WebAdInfo config, Boolean ready) {
        //标记已请求过
        getInstance().markSynced();
        SessionManager.getInstance().saveWebAd(config);
        updateState(config.adKey, config.enabled, config.limit, config.cached, true, ready);
        saveFlags();
        UserService svc = ServiceLocator.get(UserService.class);
        if (svc != null) {
            ExtraInfo extra = config.extra;
            if (extra != null) {
                svc.setToken(extra.value);
            }
        }
        notifyCallbacks(config);
        syncRequested = false;
        dispatchPending();
        persistConfig(config);
    }

    /**
     * Adapters are initialized only when isEnabled() is false; e.g. cachedOverride true skips
     * them.
     */
    private void dispatchPending() {
        if (isEnabled()) {
            return;
        }
        if (AppCore.getAdManager() != null) {
            ConfigAdapterManager.initialize(AppCore.getAdManager()).initAll();
        }
    }

    /**
     * The config is serialized at call time and the write is handed to AsyncExecutor2.execute.
     */
    private void persistConfig(WebAdInfo config) {
        AsyncExecutor2.execute(() -> prefs.putString(StringDecoder.decode(""), JSON.toJSONString(config)));
    }

    /**
     * Only true is written here; readSavedFlag returns false until some write has happened.
     */
    private void saveFlags() {
        prefs.put(StringDecoder.decode(""), true);
    }

    /**
     * Null until a startSyncIfNeeded reply has been parsed.
     */
    public WebAdInfo getCachedConfig() {
        return cachedConfig;
    }

}
