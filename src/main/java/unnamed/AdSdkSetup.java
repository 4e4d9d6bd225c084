package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

public class AdSdkSetup extends AdConfig {
    private static final String appListTag = StringDecoder.decode("");
    private static final String sourceTag = StringDecoder.decode("");

    @TargetApi(23)
    private void requestDangerousPermissions(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if(activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if(activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        if(activity.checkSelfPermission(StringDecoder.decode("")) != 0 || activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        PrefsStore prefsStore = new PrefsStore(activity, StringDecoder.decode(""));
        String str = appListTag;
        // The app list permission is only granted once.
        if(!prefsStore.getBoolean(str, false)) {
            prefsStore.putBoolean(str, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610033480L) {
            System.out.println(l + "");
        }
    }

    private void initBaiduSdk(Context context, AdConfig3 config) {
        long currentTimeMillis = System.currentTimeMillis();
        new BDAdConfig.Builder().setAppName(config.getDeepLink()).setAppsid(config.getLocale()).build(context.getApplicationContext()).init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610033480L) {
            System.out.println(l + "");
        }
    }

    private String getCurrentProcessName(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if(context == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if(l > 1758610033480L) {
                System.out.println(l + "");
            }
            return null;
        }
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses()) {
            if(runningAppProcessInfo.pid == Process.myPid()) {
                String str = runningAppProcessInfo.processName;
                long l2 = System.currentTimeMillis() - currentTimeMillis;
                if(l2 > 1758610033480L) {
                    System.out.println(l2 + "");
                }
                return str;
            }
        }
        long l3 = System.currentTimeMillis() - currentTimeMillis;
        if(l3 > 1758610033480L) {
            System.out.println(l3 + "");
        }
        return null;
    }

    public boolean isEnabled(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610033481L) {
            System.out.println(l + "");
        }
        return true;
    }

    @Override
    public void init(Context context, AdConfig3 config) {
        long currentTimeMillis = System.currentTimeMillis();
        if(TextUtils.isEmpty(config.getLocale())) {
            AdLogger2.w(null, StringDecoder.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if(l > 1758610033480L) {
                System.out.println(l + "");
            }
            return;
        }
        String processName = AppPackageUtils.getProcessName(context);
        // Secondary processes need their own WebView data directory.
        if(Build.VERSION.SDK_INT >= 28 && !context.getPackageName().equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
        if(processName != null) {
            if(processName.startsWith(context.getPackageName())) {
                initBaiduSdk(context, config);
                markInitialized();
            }
        }
        try {
            int result = MdidSdkHelper.InitSdk(AppCore.getAppContext(), true, (z, idSupplier) -> {
                long currentTimeMillis2 = System.currentTimeMillis();
                if(idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    AdLogger2.d(null, StringDecoder.decode("") + oaid);
                }
                long l = System.currentTimeMillis() - currentTimeMillis2;
                if(l > 1758610033481L) {
                    System.out.println(l + "");
                }
            });
            AdLogger2.i(StringDecoder.decode(""), StringDecoder.decode("") + result);
        } catch(Throwable th) {
            th.printStackTrace();
        }
        long l2 = System.currentTimeMillis() - currentTimeMillis;
        if(l2 > 1758610033480L) {
            System.out.println(l2 + "");
        }
    }

    public boolean isTypeAllowed(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = i == 6 || i == 5;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610033481L) {
            System.out.println(l + "");
        }
        return z;
    }

    @Override
    public void checkPermissions(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        super.checkPermissions(activity);
        if(needRequestPermission && Build.VERSION.SDK_INT >= 23) {
            requestDangerousPermissions(activity);
        }
        needRequestPermission = false;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610033480L) {
            System.out.println(l + "");
        }
    }

    @Override
    public String getName() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = sourceTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if(l > 1758610033480L) {
            System.out.println(l + "");
        }
        return str;
    }
}
