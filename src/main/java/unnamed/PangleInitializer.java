/*
 * Starts the TTAdSdk ad SDK once, while other callers wait for the result, and reports success or
 * failure to every waiting callback. initSdk guards the start with the initStarted flag and picks
 * an app id from the config. It then builds the SDK config, attaches PangleCustomController and
 * starts the SDK. The SDK's asynchronous callback goes through dispatchResult into flushCallbacks,
 * which resets the flag and notifies the direct callback and then the queued ones. The class also
 * requests missing runtime permissions from an Activity and can push a JSON data setting to the
 * SDK later.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲广告 SDK 初始化器。
 *
 */
public class PangleInitializer extends AdConfig {

    // 等待 SDK 初始化结果的回调集合
    private final Set<AdConfig.AdInitCallback> pendingCallbacks = new HashSet<>();
    // 标记是否已启动初始化
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Static entry point that the anonymous TTAdSdk.Callback in initSdk uses to hand the outcome
     * to flushCallbacks.
     */
    public static void dispatchResult(final PangleInitializer initializer,
                                      final boolean success,
                                      final String errorMessage,
                                      final AdInitCallback callback) {
        initializer.flushCallbacks(success, errorMessage, callback);
    }

    /**
     * 构造配置 JSON 字符串。
     *
     * @param allow 开关值，决定写入的取值
     * @return JSON 字符串
     */
    private String buildConfigJson(boolean allow) {
        // Builds a one-element array holding one object with two decoded key/value pairs, where
        // allow selects the second value. If a put throws, the trace is printed and the object is
        // never added, so "[]" is returned.
        JSONArray arr = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put(StringDecoder.decode(""), StringDecoder.decode(""));
            item.put(StringDecoder.decode(""), StringDecoder.decode(allow ? "" : ""));
            arr.put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr.toString();
    }

    /**
     * Android 6.0 及以上，检查四项权限，有未授权则弹出系统权限请求。
     *
     * @param activity 当前 Activity，用于权限检查与请求
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        // Collects only permissions that are not yet granted, so an app that already holds all
        // four gets no dialog.
        List<String> permissions = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (permissions.size() > 0) {
            String[] permissionsArray = new String[permissions.size()];
            permissions.toArray(permissionsArray);
            // 0x401 is the request code that comes back to the Activity's permission-result
            // callback.
            activity.requestPermissions(permissionsArray, 0x401);
        }
    }

    /**
     * 广播初始化结果并释放等待队列。
     *
     * @param success      初始化是否成功
     * @param errorMessage 错误信息
     * @param initCallback 直接回调
     */
    private void flushCallbacks(boolean success, String errorMessage, AdInitCallback initCallback) {
        // Cleared first, so a later initSdk call passes its compareAndSet and runs the whole start
        // sequence again, whether this attempt succeeded or failed.
        initStarted.set(false);
        if (initCallback != null) {
            // The direct callback is called outside the lock and before any queued waiter.
            initCallback.onResult(success, errorMessage);
        }
        // Waiters are notified and the set is cleared inside one lock. Each queued callback is
        // called once, and initSdk cannot add to the set mid-loop. Being a HashSet, adding the
        // same callback object twice queues it once.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (AdInitCallback callback : pendingCallbacks) {
                    callback.onResult(success, errorMessage);
                }
                pendingCallbacks.clear();
            }
        }
    }

    /**
     * 返回当前 SDK 是否支持指定广告类型。
     *
     * @param adType 待判定的广告类型常量
     * @return {@code true} 表示类型为 2、4、6、8、12 之一
     */
    public boolean isSupportedAdType(int adType) {
        // Example: 12 gives true and 10 gives false.
        return adType == 2
                || adType == 4
                || adType == 6
                || adType == 8
                || adType == 12;
    }

    /**
     * 预初始化穿山甲 SDK，直接复用常规初始化流程。
     *
     * @param context 应用上下文
     */
    @Override
    public void preInit(final Context context, final AdConfig3 config) {
        AdLogger2.info(null, StringDecoder.decode(""));
        // A null callback means nobody is told the result. If a start is already running, nothing
        // is queued.
        initSdk(context, config, null);
    }

    /**
     * 是否支持指定的广告格式。
     *
     * @param adType 广告类型常量
     * @return 类型为 2 或 5 时返回 true
     */
    public boolean supportsAdType(int adType) {
        // Example: 5 gives true and 4 gives false.
        return adType == 2
                || adType == 5;
    }

    /**
     * 在 Activity 就绪后补充执行权限请求。
     *
     * @param activity 当前 Activity
     */
    @Override
    public void checkPermissions(Activity activity) {
        super.checkPermissions(activity);
        // needRequestPermission comes from AdConfig. Runtime permission requests only exist from
        // API 23 (M) onward.
        if (needRequestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
        // Cleared in every case, including pre-M devices, so repeated calls skip the request until
        // the flag is set again.
        needRequestPermission = false;
    }

    /**
     * 穿山甲 SDK 始终可用。
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public void initSdk(final Context context, final AdConfig3 config, final AdInitCallback initCallback) {
        // Only the first caller flips the flag and starts the SDK. A concurrent caller gets true
        // immediately if the SDK is already marked initialized. Otherwise its callback waits in
        // pendingCallbacks until flushCallbacks runs. A null callback on this path is simply
        // dropped.
        if (!initStarted.compareAndSet(false, true)) {
            if (initCallback != null) {
                if (isInitialized()) {
                    initCallback.onResult(true, null);
                    AdLogger2.info(null, StringDecoder.decode(""));
                } else {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(initCallback);
                    }
                    AdLogger2.info(null, StringDecoder.decode(""));
                }
            }
            return;
        }

        AdLogger2.info(null, StringDecoder.decode(""));

        String lookupKey = StringDecoder.decode("");
        // The app id comes from config.getAppId(). If that is empty, the first entry of the string
        // list under the decoded key is used instead. Example: appId "" with list ["a","b"] gives
        // "a".
        String channel = config.getAppId();
        if (TextUtils.isEmpty(channel)) {
            List<String> list = config.getStringList(lookupKey);
            if (list!=null && list.size()>0){
                channel=list.get(0);
            }
        }
        if (TextUtils.isEmpty(channel)) {
            StringDecoder.decode("");
            AdLogger2.error(null, StringDecoder.decode(""));
            // Reporting the failure through flushCallbacks also resets initStarted and releases
            // queued waiters, so a later call can retry.
            flushCallbacks(false, StringDecoder.decode(""), initCallback);
            return;
        }

        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(channel)
                .appName(config.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(config.isDebug())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        // The controller tells the SDK which device identifiers and capabilities it may use.
        builder.customController(new PangleCustomController(context));

        // init only configures the SDK. The result arrives later through the start callback.
        TTAdSdk.init(context, builder.build());

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Marked before dispatching, so callbacks that check isInitialized() already see
                // true.
                PangleInitializer.this.markInitialized();
                AdLogger2.info(null, StringDecoder.decode(""));
                dispatchResult(PangleInitializer.this, true, null, initCallback);
            }

            @Override
            public void fail(int i, String s) {
                // The SDK's error code and message are formatted into one string, which is logged
                // and passed to every waiter.
                String failReason = String.format(Locale.CHINA, StringDecoder.decode(""), i, s);
                AdLogger2.error(null, failReason);
                dispatchResult(PangleInitializer.this, false, failReason, initCallback);
            }
        });
    }

    /**
     * 根据开关值更新穿山甲 SDK 配置。
     *
     * @param allow 开关值
     */
    public void updateConfig(boolean allow) {
        String configPersonalAds = buildConfigJson(allow);
        // Only the data field is set on this builder. The log line appends allow to getName().
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(configPersonalAds)
                .build());
        AdLogger2.debug(null, getName() + StringDecoder.decode("") + allow);
    }

    /**
     * 穿山甲自定义合规控制器，向 SDK 提供当前设备不同标识的采集许可。
     */
    public final static class PangleCustomController extends TTCustomController {
        /**
         * Set in the constructor to the application context, so the controller holds no reference
         * to an Activity.
         */
        private Context appContext;

        /**
         * 始终返回 false。
         */
        @Override
        public boolean alist() {
            return false;
        }

        /**
         * 返回设备 Android ID。
         */
        @Override
        public String getAndroidId() {
            // The value is read from AppCore, independent of isCanUseAndroidId.
            return AppCore.getAndroidId();
        }

        /**
         * 不允许使用手机状态。
         */
        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        /**
         * 提供 IMEI 信息。
         *
         * @return IMEI
         */
        @Override
        public String getDevImei() {
            // Read through DeviceUtils2 using the stored application context.
            return DeviceUtils2.getImei(appContext);
        }

        /**
         * 禁止访问位置信息。
         */
        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        /**
         * 返回当前设备的 OAID 信息。
         *
         * @return OAID
         */
        @Override
        public String getDevOaid() {
            // Returns null when AppConfig has no cache. getCache() is called twice.
            return AppConfig.getCache() != null ? AppConfig.getCache().getOaid() : null;
        }

        /**
         * Android ID 不允许使用。
         */
        @Override
        public boolean isCanUseAndroidId() {
            return false;
        }

        /**
         * Private, so only PangleInitializer.initSdk creates instances.
         */
        private PangleCustomController(Context context) {
            this.appContext = context.getApplicationContext();
        }
    }
}
