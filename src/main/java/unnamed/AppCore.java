/*
 * Central static store for the SDK. init keeps an application context and registers the SDK's
 * services in ServiceLocator. The getters then read from there: from AdConfig3, from AppConfig
 * once it is registered, or from the app_core KeyValueStore. Most getters give null, 0 or false
 * until the matching registration has happened, while getAppContext falls back to the running
 * Application, so a context exists even before init. Every debug-style flag reads AdLogger2's
 * switch, and the process name is computed once and cached.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

/**
 * The ad SDK's core singleton: the application context, the debug switches and the app's own
 * identity (version, device id, process) as the SDK's classes ask for them.
 */
public final class AppCore {

    /** The host app's user hooks, handed to the SDK through its config. */
    public interface UserCallback {
    }

    /**
     * The instance has no fields of its own; its instance methods read the same static state as
     * the static ones.
     */
    private static final AppCore INSTANCE = new AppCore();

    /**
     * volatile, so a context stored on one thread is seen by other threads without locking.
     */
    private static volatile Context appContext;

    /**
     * null means the name has not been found yet, so getCachedProcessName looks it up again.
     */
    private static volatile String cachedProcessName;

    private AppCore() {
    }

    public static AppCore getInstance() {
        return INSTANCE;
    }

    /** Keeps the context the SDK was started with; without one the running application is used. */
    public static void init(Context context) {
        if (context != null) {
            // The application context is preferred so that no activity is kept; a context whose
            // application context is null is kept as it is. A null argument leaves the old value
            // in place.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // Registration runs even after a null argument, using the fallback application.
        registerServices();
    }

    /**
     * Registers the SDK's own services (once) under the types their callers look them up by in
     * {@link ServiceLocator}: the SDK's config (its builder's defaults, unless the host app
     * registered one), the SDK settings, the user service, the two sign-in platforms and the
     * in-app purchase service.
     */
    private static synchronized void registerServices() {
        // A config that the host registered earlier wins; otherwise the builder's defaults are
        // registered.
        if (ServiceLocator.get(AdConfig3.class) == null) {
            ServiceLocator.register(AdConfig3.class, AdConfig3.builder().build());
        }
        // An AppConfig that is already registered makes later calls return here, so the services
        // are registered once. A context that is not an Application also stops here, because every
        // service below is built from the Application.
        if (ServiceLocator.get(AppConfig.class) != null || !(getAppContext() instanceof Application)) {
            return;
        }
        Application app = (Application) getAppContext();
        SdkConfigImpl config = new SdkConfigImpl();
        // The config is initialized before it is registered, so any lookup that finds it finds it
        // ready.
        config.init(app);
        ServiceLocator.register(AppConfig.class, config);
        ServiceLocator.register(UserService.class, new UserInfoManager(app));
        WxAuthManager wx = new WxAuthManager();
        wx.init(app);
        // The wx manager is registered under AdLoader2, the type AppConfig.initAdSdk looks up to
        // log in.
        ServiceLocator.register(AdLoader2.class, wx);
        AliAuthProvider ali = new AliAuthProvider();
        ali.init(app);
        // The ali provider is registered under DialogManager.
        ServiceLocator.register(DialogManager.class, ali);
        ServiceLocator.register(com.talratra.guang.base.services.function.FunctionInnerBuy.class, new InnerBuyService(app));
    }

    public static Context getAppContext() {
        Context c = appContext;
        // Falls back to Utils.getApp and stores it, so later calls and isInitialized see it.
        if (c == null) {
            Application app = Utils.getApp();
            c = app;
            appContext = app;
        }
        return c;
    }

    public static boolean isInitialized() {
        // Also true after getAppContext has stored its fallback, not only after init.
        return appContext != null;
    }

    public static boolean isDebugEnabled() {
        // This flag and the eight below all read AdLogger2's switch, so they always agree.
        return AdLogger2.isEnabled();
    }

    public static boolean isDebug() {
        return AdLogger2.isEnabled();
    }

    public static boolean isDebugMode() {
        return AdLogger2.isEnabled();
    }

    public static boolean isDebugBuild() {
        return AdLogger2.isEnabled();
    }

    public static boolean isEnabled() {
        return AdLogger2.isEnabled();
    }

    public static boolean isLogEnabled() {
        return AdLogger2.isEnabled();
    }

    public static boolean isLoggingEnabled() {
        return AdLogger2.isEnabled();
    }

    public static boolean isTraceEnabled() {
        return AdLogger2.isEnabled();
    }

    public static boolean isToastEnabled() {
        return AdLogger2.isEnabled();
    }

    public static String getAppVersionName() {
        Context c = getAppContext();
        try {
            // Flags 0 asks only for basic package info, which includes versionName.
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId() {
        // ANDROID_ID for the kept context or its fallback.
        return getDeviceIdFallback(getAppContext());
    }

    /** The Android id, the device id the SDK falls back on when it has no other. */
    public static String getDeviceIdFallback(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The host app's settings, once it registered them in {@link ServiceLocator}. */
    private static AppConfig appConfig() {
        return ServiceLocator.get(AppConfig.class);
    }

    /** The in-app purchase service the host app registered; null when none. */
    public static com.talratra.guang.base.services.function.FunctionInnerBuy getInnerBuy() {
        return AppConfig.getInnerBuy();
    }

    /** The SDK's config, as the host app registered it in {@link ServiceLocator}; null before. */
    public static AdConfig3 getAdManager() {
        // Null until init registers the default AdConfig3, or until the host registers its own.
        return ServiceLocator.get(AdConfig3.class);
    }

    public static AdConfig3 getAdConfig() {
        return getAdManager();
    }

    public static AdConfig3 getConfig() {
        return getAdManager();
    }

    public static AdConfig3 getParams() {
        return getAdManager();
    }

    /** The banner ads' auto-refresh interval in seconds (0: none), from the SDK's config. */
    public int getRefreshInterval() {
        AdConfig3 config = getParams();
        // getRefreshMs is in milliseconds and integer division drops the remainder: 30500 ms gives
        // 30 s. With no config the result is 0.
        return config != null ? config.getRefreshMs() / 1000 : 0;
    }

    /** The app key the host app configured the SDK with. */
    public static String getAppKey() {
        AdConfig3 config = getParams();
        // With no config the key, the channel below and the sid are all null.
        return config != null ? config.getAppKey() : null;
    }

    /** The first half of the raw device query id: the app key. */
    public static String getIdPrefix() {
        return getAppKey();
    }

    /** The channel id the host app configured the SDK with. */
    public static String getChannelId() {
        AdConfig3 config = getParams();
        return config != null ? config.getChannel() : null;
    }

    /** Baidu's app id, as the SDK's config holds it (AdSdkSetup starts Baidu with it). */
    public String getBaiduAppSid() {
        AdConfig3 config = getParams();
        // The sid is read from the config's getLocale value.
        return config != null ? config.getLocale() : null;
    }

    public String getAppSid() {
        return getBaiduAppSid();
    }

    /** The ad platforms the app ships (their configs, see {@link ProviderRegistry}). */
    public List<AdPlatformConfig> initOnlineService() {
        // The list comes straight from ProviderRegistry, whatever the state of this class.
        return ProviderRegistry.getProviders();
    }

    /** The host app registered its settings: the SDK may read them. */
    public static boolean isConfigReady() {
        return appConfig() != null;
    }

    /** The SDK may go online: the user agreed to the privacy policy. */
    public static boolean isReady() {
        return isAgreed();
    }

    /** In the host app's test mode the cached config is not trusted: it is fetched again. */
    public static boolean isRefreshPaused() {
        AppConfig config = appConfig();
        // False while no host settings are registered.
        return config != null && config.isUseTestMode();
    }

    /** The host app's config parameter string; null before it registered its settings. */
    public static String getConfigString() {
        AppConfig config = appConfig();
        return config != null ? config.getConfigParam() : null;
    }

    /** The SDK's config state: 1 once the host app registered its settings, else 0. */
    public static int getConfigState() {
        // Example: before AppConfig is registered the state is 0, and after it is 1.
        return isConfigReady() ? 1 : 0;
    }

    /** The user accepted the privacy policy (as {@link #isAgreed()}). */
    public static boolean isPrivacyAccepted() {
        return isAgreed();
    }

    /** The device description the SDK sends with its requests (see {@link DeviceParams#buildDeviceJson}). */
    public static org.json.JSONObject buildDeviceInfo() {
        return DeviceParams.buildDeviceJson(getAppContext());
    }

    private static volatile String pendingValue;

    /** Keeps the launch data's pending stage for the next report. */
    public static void setPendingValue(String stage) {
        pendingValue = stage;
    }

    private static final String ID_STORE = "app_core";
    /**
     * The device id and the OAID share the app_core store under separate keys.
     */
    private static final String KEY_DEVICE_ID = "device_id";

    /** Keeps the device id the id service gave this device (across starts). */
    public static void putString(String id) {
        KeyValueStore.getStore(ID_STORE).encode(KEY_DEVICE_ID, id);
    }

    /** The SDK's kept values (the device id). */
    public static AppCore getCache() {
        // The singleton, whose instance getters read that store.
        return INSTANCE;
    }

    private static final String KEY_OAID = "oaid";

    /** Keeps the device's OAID (read by the MSA helper), across starts. */
    public static void saveKeyValue(String oaid) {
        KeyValueStore.getStore(ID_STORE).encode(KEY_OAID, oaid);
    }

    /** The OAID kept by {@link #saveKeyValue}; null before. */
    public String getOaid() {
        // The default null marks an OAID that was never saved.
        return KeyValueStore.getStore(ID_STORE).decodeString(KEY_OAID, null);
    }

    /** The device id kept by {@link #putString}; null before. */
    public String getDeviceIdHelper() {
        // The default null marks a device id that was never saved.
        return KeyValueStore.getStore(ID_STORE).decodeString(KEY_DEVICE_ID, null);
    }

    /** The second half of the raw device query id: the Android id. */
    public static String getIdSuffix(Context context) {
        return getDeviceIdFallback(context);
    }

    /** The app's signing certificate. */
    public static SignatureInfo getSignatureInfo() {
        // The SHA-1 signatures are joined with commas, so an app signed with several certificates
        // gives one comma-separated string.
        return new SignatureInfo(android.text.TextUtils.join(",", com.blankj.utilcode.util.AppUtils.getAppSignaturesSHA1()));
    }

    /** An app signature: the hash of its signing certificates. */
    public static final class SignatureInfo {
        private final String hash;

        SignatureInfo(String hash) {
            this.hash = hash;
        }

        public String getHash() {
            return hash;
        }
    }

    /** The user agreed to the privacy policy. */
    public static boolean isAgreed() {
        AppConfig config = appConfig();
        // False while no host settings are registered, so isReady also waits for registration.
        return config != null && config.isPrivacyAgreed();
    }

    public static String getChannel() {
        AppConfig config = appConfig();
        return config != null ? config.getChannel() : null;
    }

    public static String channelId() {
        AppConfig config = appConfig();
        return config != null ? config.getChannelId() : null;
    }

    public static String channelName() {
        AppConfig config = appConfig();
        return config != null ? config.getChannelName() : null;
    }

    public static String getChannelName() {
        return channelName();
    }

    /** The text as an id is built from: trimmed, and "" for none. */
    public static String transformString(String text) {
        // Example: "  ab " becomes "ab", and null becomes "".
        return text == null ? "" : text.trim();
    }

    /**
     * Asks for the phone permission the SDK reads the device with, when the app declares it and
     * it is not granted yet; the listener hears {@code onAllowed()} when it is (or nothing needs
     * asking) and {@code onResult(false)} when the user refuses.
     */
    public static void requestPermission(Activity activity, SessionListener listener) {
        String phone = android.Manifest.permission.READ_PHONE_STATE;
        // Nothing needs asking when the manifest does not declare the permission or it is already
        // granted; both cases count as allowed.
        if (!PermissionUtils.getPermissions().contains(phone) || PermissionUtils.isGranted(phone)) {
            listener.onAllowed();
            return;
        }
        // PermissionUtils runs the request flow itself, and its callbacks map onto the listener.
        PermissionUtils.permission(phone).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                listener.onAllowed();
            }

            @Override
            public void onDenied() {
                listener.onResult(false);
            }
        }).request();
    }

    /** Asks for the privacy policy's consent the app's way (see PrivacyDialog.kt). */
    public static void openPrivacyDialog(Activity activity, PrivacyCallback callback) {
        PrivacyDialogKt.openPrivacyDialog(activity, callback);
    }

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public static String getCachedProcessName() {
        String name = cachedProcessName;
        if (name == null) {
            // Application.getProcessName exists only from Android P (API 28).
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                name = Application.getProcessName();
            } else {
                // Older versions scan the running processes for this pid; without a service or a
                // list, the name stays null.
                ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                        if (p.pid == Process.myPid()) {
                            name = p.processName;
                        }
                    }
                }
            }
            // A null result is stored as well, which leaves the lookup to run again on the next
            // call.
            cachedProcessName = name;
        }
        return name;
    }

    public static boolean isMainProcess() {
        String name = getCachedProcessName();
        // The main process carries the package name, and a name that cannot be found also counts
        // as the main process.
        return name == null || name.equals(getAppContext().getPackageName());
    }
}
