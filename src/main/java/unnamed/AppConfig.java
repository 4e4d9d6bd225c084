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

    static Context getAppContext() {
        return AppCore.getAppContext();
    }

    static Context getContext() {
        return AppCore.getAppContext();
    }

    static boolean isVerbose() {
        return AppCore.isDebugEnabled();
    }

    static boolean isDebugEnabled() {
        return AppCore.isDebugEnabled();
    }

    static boolean isTraceEnabled() {
        return AppCore.isTraceEnabled();
    }

    static String getDeviceIdFallback(Context context) {
        return AppCore.getDeviceIdFallback(context);
    }

    String getDeviceId();

    int getSDKVersionCode();

    boolean isDebug();

    void init(Application application);

    boolean isPrivacyAgreed();

    boolean isEnabled();

    String getChannel();

    void saveUserInfo(JSONObject data);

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
