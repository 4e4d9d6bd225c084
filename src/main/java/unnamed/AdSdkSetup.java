/*
 * Sets up the Baidu ad SDK as an AdConfig subclass. init returns early when config.getLocale() is
 * empty. Otherwise it gives non-main processes their own WebView data directory and starts the
 * Baidu SDK in any process whose name begins with the package name. It then starts MdidSdkHelper,
 * whose callback logs the OAID. checkPermissions sets MobadsPermissionSettings flags from the
 * Activity's runtime permission state, once for each time the inherited needRequestPermission flag
 * is set. isTypeAllowed accepts only types 5 and 6.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

public class AdSdkSetup extends AdConfig {
    /**
     * Preference key whose stored true value records that the app-list flag has already been set.
     */
    private static final String appListTag = StringDecoder.decode("");
    /**
     * Value returned by getName to identify this source.
     */
    private static final String sourceTag = StringDecoder.decode("");

    /**
     * Reads runtime permission state on API 23 and up; it does not show a permission request
     * itself. For each permission that is not granted, it sets the matching
     * MobadsPermissionSettings flag to true. The location flag is set when either of the two
     * checked permissions is missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestDangerousPermissions(Activity activity) {
        if(activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if(activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        if(activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        PrefsStore prefsStore = new PrefsStore(activity, StringDecoder.decode(""));
        String str = appListTag;
        // The app list permission is only granted once.
        if(!prefsStore.getBoolean(str, false)) {
            // The marker is written before the flag is set, so every later call finds true and
            // skips this block.
            prefsStore.putBoolean(str, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
    }

    /**
     * Builds the Baidu config with config.getDeepLink() as the app name and config.getLocale() as
     * the app sid, using the application context of the given Context. It then sets the
     * read-device-ID flag to true after init.
     */
    private void initBaiduSdk(Context context, AdConfig3 config) {
        new BDAdConfig.Builder().setAppName(config.getDeepLink()).setAppsid(config.getLocale()).build(context.getApplicationContext()).init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
    }

    /**
     * Returns null for a null context or when no running process has this process's pid. Otherwise
     * it returns the name of the entry whose pid matches Process.myPid().
     */
    private String getCurrentProcessName(Context context) {
        if(context == null) {
            return null;
        }
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses()) {
            if(runningAppProcessInfo.pid == Process.myPid()) {
                String str = runningAppProcessInfo.processName;
                return str;
            }
        }
        return null;
    }

    /**
     * Returns true for every argument.
     */
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public void init(Context context, AdConfig3 config) {
        // An empty or null value is logged as a warning and ends init, so neither the Baidu nor
        // the Mdid step runs.
        if(TextUtils.isEmpty(config.getLocale())) {
            AdLogger2.w(null, StringDecoder.decode(""));
            return;
        }
        String processName = AppPackageUtils.getProcessName(context);
        // Secondary processes need their own WebView data directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !context.getPackageName().equals(processName)) {
            // From API 28, processes of one app may not share a WebView data directory, so each
            // non-main process uses its own name as the suffix.
            WebView.setDataDirectorySuffix(processName);
        }
        if(processName != null) {
            // The prefix test covers both the main process and its ":name" sub-processes. A null
            // name skips Baidu init and markInitialized.
            if(processName.startsWith(context.getPackageName())) {
                initBaiduSdk(context, config);
                markInitialized();
            }
        }
        // Any Throwable from the Mdid SDK, including missing classes, is only printed, so init
        // still returns normally. The integer result code is logged.
        try {
            int result = MdidSdkHelper.InitSdk(AppCore.getAppContext(), true, (z, idSupplier) -> {
                if(idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    AdLogger2.d(null, StringDecoder.decode("") + oaid);
                }
            });
            AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + result);
        } catch(Throwable th) {
            th.printStackTrace();
        }
    }

    public boolean isTypeAllowed(int i) {
        // True only for 5 and 6; for example 4 and 7 both give false.
        boolean z = i == 6 || i == 5;
        return z;
    }

    @Override
    public void checkPermissions(Activity activity) {
        super.checkPermissions(activity);
        // super runs first, so its handling of the Activity comes before these flags are set.
        if(needRequestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestDangerousPermissions(activity);
        }
        // The flag is cleared on every call, so later calls skip the permission step until
        // needRequestPermission is set to true again.
        needRequestPermission = false;
    }

    @Override
    public String getName() {
        String str = sourceTag;
        return str;
    }
}
