/*
 * Obtains a device query ID and then a device label from the SDK imported as Main, and releases
 * work that is waiting for them. init checks the device key, restores any stored ID into AppCore,
 * initializes the SDK and starts the query. handleQueryResult checks the result and retries once,
 * then sets ready, reports status, drains pendingTasks and requests the label. A new valid ID is
 * registered with UserService, or held in pendingUserId until retryPendingUser is called.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {
    /**
     * Volatile so the double-checked locking in getInstance cannot expose a partly constructed
     * instance to another thread.
     */
    private static volatile DeviceIdManager instance;
    private volatile String deviceLabel = null;
    /**
     * Set only at the end of handleQueryResult; until then runAfterInit queues tasks instead of
     * posting them.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let callers append from any thread while the drain loops iterate over a
     * snapshot.
     */
    private List<BidCallback<String>> callbacks = new CopyOnWriteArrayList<>();
    private Context context;
    private String pendingUserId; // 待注册用户
    private int retryCount = 0; // 查询失败后的重试次数

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app, AdConfig3 builderCtx) {
        String appId = builderCtx.getDeviceKey();
        // Without a device key, init stops here: the status callback receives false and no SDK
        // call or query is made.
        if (TextUtils.isEmpty(appId)) {
            StatusCallback cyCallback = builderCtx.getStatusCallback();
            if (cyCallback != null) cyCallback.onResult(false, null);
            AdLogger2.warn(null, StringDecoder.decode(""));
            return;
        }
        this.context = app;
        PrefsStore preferencesManager = new PrefsStore(app, StringDecoder.decode(""));
        String zaQianDid = preferencesManager.getString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(zaQianDid)) {
            AppCore.putString(zaQianDid);
        }
        Main.init(app, appId);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        requestQueryId();
    }

    /**
     * Posts the task to AsyncExecutor2 once the query has finished; otherwise queues it for
     * runPendingCallbacks.
     */
    public void runAfterInit(Runnable task) {
        if (ready.get()) {
            if (task != null) AsyncExecutor2.post(task);
        } else pendingTasks.add(task);
    }

    /**
     * Posts the label if it has already arrived; otherwise the callback waits in callbacks for
     * onDeviceLabelLoaded.
     */
    public void fetchDeviceLabel(BidCallback<String> cb) {
        if (deviceLabel != null) {
            if (cb != null) AsyncExecutor2.post(() -> notifyCallback(cb));
        } else callbacks.add(cb);
    }

    /**
     * Registers an ID that handleUserId held back because there was no current user, then clears
     * it so it is sent only once.
     */
    public void retryPendingUser() {
        if (!TextUtils.isEmpty(pendingUserId)) {
            registerUser(pendingUserId);
            pendingUserId = null;
        }
    }

    private void requestQueryId() {
        // startTime is captured for each request, so the duration reported later covers only the
        // last attempt.
        final long startTime = SystemClock.elapsedRealtime();
        Main.getQueryID(context, AppCore.getChannelName(), generateQueryId(), 1, queryId -> handleQueryResult(startTime, queryId));
    }

    /**
     * raw is the AppCore prefix plus suffix; its CRC32 value is formatted, lowercased and placed
     * before raw, and a fixed suffix follows. Any exception returns null.
     */
    private String generateQueryId() {
        String result;
        try {
            String raw = AppCore.getIdPrefix() + AppCore.getIdSuffix(context);
            // 以 CRC32 校验值作为前缀
            CRC32 crc = new CRC32();
            crc.update(raw.getBytes());
            long value = crc.getValue();
            result = String.format(StringDecoder.decode(""), Long.valueOf(value)).toLowerCase() + raw
                    + StringDecoder.decode("");
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    private void handleQueryResult(long startTime, String queryId) {
        // 全部为 '0' 的 ID 视为无效
        boolean isValidId = false;
        if (!TextUtils.isEmpty(queryId)) {
            // Example: "000" stays invalid and " 0a0 " is valid; whitespace-only input trims to no
            // characters and stays invalid.
            for (char c : queryId.trim().toCharArray()) {
                if (c != '0') {
                    isValidId = true;
                    break;
                }
            }
        }
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + queryId);
        if (!isValidId) {
            String message = StringDecoder.decode("");
            AdLogger2.error(StringDecoder.decode(""), message);
            if (AppCore.isDebug() && DeviceUtils2.isMainProcess(context))
                AdTrackUtils.track(context, message, true);
            // retryCount is never reset. The first invalid result queries again and returns before
            // ready is set; the second falls through with isValidId false, so waiting work is
            // still released.
            retryCount++;
            if (retryCount > 1) { /* 回调失败 */ }
            else {
                requestQueryId();
                return;
            }
        } else {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            handleUserId(queryId);
        }
        // Reached after a valid ID or after the single retry is used up.
        long duration = SystemClock.elapsedRealtime() - startTime;
        AdLogger2.debugWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode(""), 2);
        EventUploader.upload(StringDecoder.decode(""), AppCore.getCache().getDeviceIdHelper(), duration);
        ready.set(true);
        StatusCallback loadCallback = AppCore.getParams().getStatusCallback();
        if (loadCallback != null) loadCallback.onResult(isValidId, AppCore.getCache().getDeviceIdHelper());
        // Queued tasks run on AsyncExecutor2 after ready is true, so runAfterInit calls from this
        // point post directly.
        AsyncExecutor2.post(() -> runPendingCallbacks());
        AdEventReporter.reportConfig(isValidId);
        // The label is requested only after the query has finished, whether or not the ID was
        // valid.
        requestDeviceLabel();
    }

    /**
     * Runs the queued tasks in order, then empties the list.
     */
    private void runPendingCallbacks() {
        for (Runnable task : pendingTasks) task.run();
        pendingTasks.clear();
    }

    private void handleUserId(String queryId) {
        // An ID equal to the cached one is only logged; a new ID is stored in AppCore before
        // registration.
        if (!queryId.equals(AppCore.getCache().getDeviceIdHelper())) {
            AppCore.putString(queryId);
            // With no current user, registration waits for retryPendingUser.
            if (ServiceLocator.get(UserService.class).getCurrentUser() == null) {
                pendingUserId = queryId;
                AdLogger2.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            registerUser(queryId);
        } else AdLogger2.warnWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
    }

    private void registerUser(String queryId) {
        // Failures are only logged; the ID is written to preferences only in onRegisterSuccess.
        ServiceLocator.get(UserService.class).postUserParams(queryId, response -> onRegisterSuccess(queryId, response), error -> {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + error.networkResponse);
        });
    }

    private void onRegisterSuccess(String queryId, JSONObject response) {
        PrefsStore preferencesManager = new PrefsStore(context, StringDecoder.decode(""));
        preferencesManager.putString(StringDecoder.decode(""), queryId);
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void requestDeviceLabel() {
        final long labelStart = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, r -> onDeviceLabelLoaded(labelStart, r));
    }

    /**
     * Treats null, empty or one fixed decoded value as no label; the result only changes the log
     * text.
     */
    private boolean isEmptyLabel(String s) {
        boolean res = TextUtils.isEmpty(s) || StringDecoder.decode("").equals(s);
        return res;
    }

    private void onDeviceLabelLoaded(long startTime, String label) {
        // The label is stored before callbacks are posted, so a later fetchDeviceLabel call with a
        // non-null label is answered directly.
        deviceLabel = label;
        long cost = SystemClock.elapsedRealtime() - startTime;
        boolean isEmpty = isEmptyLabel(label);
        AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(isEmpty ? "" : "") + StringDecoder.decode("") + label + StringDecoder.decode("") + cost + StringDecoder.decode(""));
        EventUploader.upload(StringDecoder.decode(""), label, cost);
        AsyncExecutor2.post(() -> notifyPendingCallbacks(label));
    }

    /**
     * Passes the label to every queued callback, then empties the list.
     */
    private void notifyPendingCallbacks(String deviceLabel) {
        for (BidCallback<String> cb : callbacks) cb.onSuccess(deviceLabel);
        callbacks.clear();
    }

    private void notifyCallback(BidCallback<String> cb) {
        cb.onSuccess(deviceLabel);
    }
}
