/*
 * Declares the settings a host implementation provides, plus static helpers that read AppCore or
 * look services up in ServiceLocator. A lookup gives null while nothing is registered under that
 * type; getSdkVersionCode turns that into 0. Default methods map alternate names onto getChannel
 * and reportEvent.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * The host app's settings as the ad SDK reads them: one implementation is registered in
 * {@link ServiceLocator} under this type. The static methods are the SDK's shortcuts to the
 * same values.
 */
public interface AppConfig {

    /**
     * getAppContext and getContext both fall back to the running Application when no context was
     * kept.
     */
    static Context getAppContext() {
        return AppCore.getAppContext();
    }

    /** Signs the user in through the registered sign-in platform; the answer goes to {@code listener}. */
    static void initAdSdk(Context context, AdListener listener) {
        // The lookup result is used without a null check, so AppCore must have registered its
        // AdLoader2 before this call.
        ServiceLocator.get(AdLoader2.class).login(context, 0, listener);
    }

    static Context getContext() {
        return AppCore.getAppContext();
    }

    /**
     * isVerbose and isDebugEnabled both mirror whether AdLogger2 is enabled.
     */
    static boolean isVerbose() {
        return AppCore.isDebugEnabled();
    }

    static boolean isDebugEnabled() {
        return AppCore.isDebugEnabled();
    }

    /**
     * Trace mode mirrors the same logger switch.
     */
    static boolean isTraceEnabled() {
        return AppCore.isTraceEnabled();
    }

    static String getDeviceIdFallback(Context context) {
        // Gives ANDROID_ID for the context, or null for a null context.
        return AppCore.getDeviceIdFallback(context);
    }

    /** The SDK's version code, as the registered config gives it; 0 while none is registered. */
    static int getSdkVersionCode() {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        return config != null ? config.getSDKVersionCode() : 0;
    }

    /** The in-app purchase service the host app registered; null when none. */
    static com.talratra.guang.base.services.function.FunctionInnerBuy getInnerBuy() {
        return ServiceLocator.get(com.talratra.guang.base.services.function.FunctionInnerBuy.class);
    }

    /** The registered config, which keeps the device's ids (oaid...). */
    static AppConfig getCache() {
        // The same registered instance that getSdkVersionCode reads; null before registration.
        return ServiceLocator.get(AppConfig.class);
    }

    /** The channel the app was installed from, as {@link #getChannel} names it. */
    default String getAppChannel() {
        return getChannel();
    }

    /** Hands a stat event to the host app, as {@link #reportEvent} does. */
    default void submit(String name, JSONObject data) {
        reportEvent(name, data);
    }

    String getDeviceId();

    /** The device id the SDK's server gave this device. */
    String maycallthis();

    /** The server mode the SDK runs against (1..3). */
    int declareCurrentState();

    /**
     * When true, AppCore refetches the cached config instead of trusting it.
     */
    boolean isUseTestMode();

    String changeAppId();

    String retrieveAppKey();

    String maybeEnabled();

    /**
     * The value AppCore.getConfigString returns once this config is registered.
     */
    String getConfigParam();

    String generateSessionId();

    String saveApiBaseUrl();

    /**
     * Backs AppCore.channelId; getChannelName backs AppCore.channelName.
     */
    String getChannelId();

    String getChannelName();

    String getAppId();

    String getShareAppId();

    int getVersion();

    /** The tag the app reports itself under. */
    String getAppTag();

    /** The second set of extra info the app reports (besides {@link #getExtraInfo}). */
    String getAlternateExtraInfo();

    int getSDKVersionCode();

    boolean isDebug();

    /**
     * AppCore's registration calls this with the Application before it registers the instance, so
     * any lookup that finds the config finds it initialized.
     */
    void init(Application application);

    /**
     * Backs AppCore.isAgreed, which isReady and isPrivacyAccepted return.
     */
    boolean isPrivacyAgreed();

    boolean isEnabled();

    /**
     * Backs AppCore.getChannel and the default getAppChannel.
     */
    String getChannel();

    void saveUserInfo(JSONObject data);

    /**
     * The default submit forwards here with the same name and data.
     */
    void reportEvent(String name, JSONObject param);

    boolean isLoggedIn();

    String getUserId();

    String getToken();

    boolean isNotInitialized();

    boolean isTestMode();

    String getAppVersion();

    boolean isPrivacyAccepted();

    int getSdkType();

    String getDeviceBrand();

    String getSdkName();

    String getRegion();

    boolean isSupported();

    String getOaid();

    String getPackageKey();

    int getStatus();

    JSONObject getExtraInfo();

    List<String> getTags();

    String getSessionName();

    String getEmptyValue();

    String getVersionName();

    int getVersionCode();

    String getPackageName();

    void startService(Context ctx, String id);
}
