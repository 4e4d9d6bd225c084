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
    private static volatile DeviceIdManager instance;
    private volatile String deviceLabel = null;
    private AtomicBoolean ready = new AtomicBoolean(false);
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private List<BidCallback<String>> callbacks = new CopyOnWriteArrayList<>();
    private Context context;
    private String pendingUserId; // 待注册用户
    private int retryCount = 0; // 查询失败后的重试次数

    public static DeviceIdManager getInstance() {
        final long t0 = System.currentTimeMillis();
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    public void init(Application app, AdConfig3 builderCtx) {
        final long t0 = System.currentTimeMillis();
        String appId = builderCtx.getDeviceKey();
        if (TextUtils.isEmpty(appId)) {
            StatusCallback cyCallback = builderCtx.getStatusCallback();
            if (cyCallback != null) cyCallback.onResult(false, null);
            AdLogger2.warn(null, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - t0;
            if (elapsed > 1758610041795L) {
                System.out.println(elapsed + "");
            }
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
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    public void runAfterInit(Runnable task) {
        final long t0 = System.currentTimeMillis();
        if (ready.get()) {
            if (task != null) AsyncExecutor2.post(task);
        } else pendingTasks.add(task);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    public void fetchDeviceLabel(BidCallback<String> cb) {
        final long t0 = System.currentTimeMillis();
        if (deviceLabel != null) {
            if (cb != null) AsyncExecutor2.post(() -> notifyCallback(cb));
        } else callbacks.add(cb);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    public void retryPendingUser() {
        final long t0 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingUserId)) {
            registerUser(pendingUserId);
            pendingUserId = null;
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    private void requestQueryId() {
        final long t0 = System.currentTimeMillis();
        final long startTime = SystemClock.elapsedRealtime();
        Main.getQueryID(context, AppCore.getChannelName(), generateQueryId(), 1, queryId -> handleQueryResult(startTime, queryId));
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    private String generateQueryId() {
        final long t0 = System.currentTimeMillis();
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
            long elapsed = System.currentTimeMillis() - t0;
            if (elapsed > 1758610041795L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void handleQueryResult(long startTime, String queryId) {
        final long t0 = System.currentTimeMillis();
        // 全部为 '0' 的 ID 视为无效
        boolean isValidId = false;
        if (!TextUtils.isEmpty(queryId)) {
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
            retryCount++;
            if (retryCount > 1) { /* 回调失败 */ }
            else {
                requestQueryId();
                long elapsed = System.currentTimeMillis() - t0;
                if (elapsed > 1758610041796L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        } else {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            handleUserId(queryId);
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        AdLogger2.debugWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode(""), 2);
        EventUploader.upload(StringDecoder.decode(""), AppCore.getCache().getDeviceIdHelper(), duration);
        ready.set(true);
        StatusCallback loadCallback = AppCore.getParams().getStatusCallback();
        if (loadCallback != null) loadCallback.onResult(isValidId, AppCore.getCache().getDeviceIdHelper());
        AsyncExecutor2.post(() -> runPendingCallbacks());
        AdEventReporter.reportConfig(isValidId);
        requestDeviceLabel();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041796L) {
            System.out.println(elapsed + "");
        }
    }

    private void runPendingCallbacks() {
        final long t0 = System.currentTimeMillis();
        for (Runnable task : pendingTasks) task.run();
        pendingTasks.clear();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041796L) {
            System.out.println(elapsed + "");
        }
    }

    private void handleUserId(String queryId) {
        final long t0 = System.currentTimeMillis();
        if (!queryId.equals(AppCore.getCache().getDeviceIdHelper())) {
            AppCore.putString(queryId);
            if (ServiceLocator.get(UserService.class).getCurrentUser() == null) {
                pendingUserId = queryId;
                AdLogger2.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - t0;
                if (elapsed > 1758610041795L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            registerUser(queryId);
        } else AdLogger2.warnWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    private void registerUser(String queryId) {
        final long t0 = System.currentTimeMillis();
        ServiceLocator.get(UserService.class).postUserParams(queryId, response -> onRegisterSuccess(queryId, response), error -> {
            final long t1 = System.currentTimeMillis();
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + error.networkResponse);
            long errorElapsed = System.currentTimeMillis() - t1;
            if (errorElapsed > 1758610041795L) {
                System.out.println(errorElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    private void onRegisterSuccess(String queryId, JSONObject response) {
        final long t0 = System.currentTimeMillis();
        PrefsStore preferencesManager = new PrefsStore(context, StringDecoder.decode(""));
        preferencesManager.putString(StringDecoder.decode(""), queryId);
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041796L) {
            System.out.println(elapsed + "");
        }
    }

    private void requestDeviceLabel() {
        final long t0 = System.currentTimeMillis();
        final long labelStart = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, r -> onDeviceLabelLoaded(labelStart, r));
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }

    private boolean isEmptyLabel(String s) {
        final long t0 = System.currentTimeMillis();
        boolean res = TextUtils.isEmpty(s) || StringDecoder.decode("").equals(s);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
        return res;
    }

    private void onDeviceLabelLoaded(long startTime, String label) {
        final long t0 = System.currentTimeMillis();
        deviceLabel = label;
        long cost = SystemClock.elapsedRealtime() - startTime;
        boolean isEmpty = isEmptyLabel(label);
        AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(isEmpty ? "" : "") + StringDecoder.decode("") + label + StringDecoder.decode("") + cost + StringDecoder.decode(""));
        EventUploader.upload(StringDecoder.decode(""), label, cost);
        AsyncExecutor2.post(() -> notifyPendingCallbacks(label));
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041796L) {
            System.out.println(elapsed + "");
        }
    }

    private void notifyPendingCallbacks(String deviceLabel) {
        final long t0 = System.currentTimeMillis();
        for (BidCallback<String> cb : callbacks) cb.onSuccess(deviceLabel);
        callbacks.clear();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041796L) {
            System.out.println(elapsed + "");
        }
    }

    private void notifyCallback(BidCallback<String> cb) {
        final long t0 = System.currentTimeMillis();
        cb.onSuccess(deviceLabel);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1758610041795L) {
            System.out.println(elapsed + "");
        }
    }
}
