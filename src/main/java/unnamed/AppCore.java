package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The ad SDK's core singleton: the application context, the debug switches and the app's own
 * identity (version, device id, process) as the SDK's classes ask for them.
 */
public final class AppCore {

    /** The host app's user hooks, handed to the SDK through its config. */
    public interface UserCallback {
    }

    private static final AppCore INSTANCE = new AppCore();

    private static volatile Context appContext;

    private static volatile String cachedProcessName;

    private AppCore() {
    }

    public static AppCore getInstance() {
        return INSTANCE;
    }

    /** Keeps the context the SDK was started with; without one the running application is used. */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        Context c = appContext;
        if (c == null) {
            Application app = Utils.getApp();
            c = app;
            appContext = app;
        }
        return c;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static boolean isDebugEnabled() {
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
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId() {
        return getDeviceIdFallback(getAppContext());
    }

    /** The Android id, the device id the SDK falls back on when it has no other. */
    public static String getDeviceIdFallback(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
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
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
            } else {
                ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                        if (p.pid == Process.myPid()) {
                            name = p.processName;
                        }
                    }
                }
            }
            cachedProcessName = name;
        }
        return name;
    }

    public static boolean isMainProcess() {
        String name = getCachedProcessName();
        return name == null || name.equals(getAppContext().getPackageName());
    }
}
