package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionHelper2 {
    private static PermissionHelper2 instance;
    private static final int ONE_DAY_MILLIS = 86400000;
    private static final String decodedKey = JNIUtils.getString("");
    private long permissionAskedAt;
    private PermissionCache cache;
    private long settingsOpenedAt;

    private PermissionHelper2() {
        PrefsStore prefsStore = new PrefsStore(AppConfig.getAppContext(), JNIUtils.getString(""));
        this.permissionAskedAt = prefsStore.getLong(JNIUtils.getString(""));
        this.settingsOpenedAt = prefsStore.getLong(JNIUtils.getString(""));
        this.cache = new PermissionCache();
    }

    public static void showTipDialogSafely(PermissionHelper2 permissionHelper2, Activity activity, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        permissionHelper2.showTipDialog(activity, str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041814L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    private void showTipDialog(final Activity activity, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        new PermissionTipDialog(activity).show(JNIUtils.getString(""), str, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                long currentTimeMillis2 = System.currentTimeMillis();
                ToastUtils.showLong(JNIUtils.getString(""));
                Intent intent = new Intent(JNIUtils.getString(""));
                intent.setData(Uri.fromParts(JNIUtils.getString(""), activity.getPackageName(), null));
                intent.addFlags(268435456);
                activity.startActivity(intent);
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1758610041813L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }
        }, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                long currentTimeMillis2 = System.currentTimeMillis();
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1758610041813L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041813L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public static PermissionHelper2 getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            synchronized (PermissionHelper2.class) {
                if (instance == null) {
                    instance = new PermissionHelper2();
                }
            }
        }
        PermissionHelper2 permissionHelper2 = instance;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041813L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return permissionHelper2;
    }

    public void requestPermission(final Activity activity, String str, final Runnable runnable, final Runnable runnable2) {
        long currentTimeMillis = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            if (ContextCompat.checkSelfPermission(activity, JNIUtils.getString("")) == 0 || ContextCompat.checkSelfPermission(activity, JNIUtils.getString("")) == 0 || Environment.isExternalStorageManager()) {
                runnable.run();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1758610041813L) {
                    System.out.println(currentTimeMillis2 + "");
                }
                return;
            }
        } else if (ContextCompat.checkSelfPermission(activity, JNIUtils.getString("")) == 0) {
            runnable.run();
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1758610041813L) {
                System.out.println(currentTimeMillis3 + "");
                return;
            }
            return;
        }
        if (TextUtils.isEmpty(str)) {
            str = JNIUtils.getString("");
        }
        long j = this.settingsOpenedAt;
        // Asked within the last day: report denial and show the tip dialog instead of requesting again.
        if (j != 0 && System.currentTimeMillis() - j < 86400000) {
            Logger2.log(decodedKey, JNIUtils.getString(""));
            runnable2.run();
            showTipDialog(activity, str);
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1758610041813L) {
                System.out.println(currentTimeMillis4 + "");
                return;
            }
            return;
        }
        saveTimestamp(JNIUtils.getString(""));
        removeRecord(str);
        final long currentTimeMillis5 = System.currentTimeMillis();
        final String tipMessage = str;
        String[] permissions = Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33
                ? new String[]{JNIUtils.getString(""), JNIUtils.getString("")}
                : PermissionConstants.getPermissions(JNIUtils.getString(""));
        PermissionUtils.FullCallback fullCallback = new PermissionUtils.FullCallback() {
            @Override // com.blankj.utilcode.util.PermissionUtils.FullCallback
            public void onGranted(List<String> list) {
                long currentTimeMillis6 = System.currentTimeMillis();
                PermissionHelper2.this.resetCache();
                runnable.run();
                long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis6;
                if (currentTimeMillis7 > 1758610041812L) {
                    System.out.println(currentTimeMillis7 + "");
                }
            }

            @Override // com.blankj.utilcode.util.PermissionUtils.FullCallback
            public void onDenied(List<String> list, List<String> list2) {
                long currentTimeMillis6 = System.currentTimeMillis();
                PermissionHelper2.this.resetCache();
                boolean z = list != null && list.size() > 0;
                boolean z2 = list2 != null && list2.size() > 0;
                if (z && z2 && System.currentTimeMillis() - currentTimeMillis5 < 500) {
                    PermissionHelper2.showTipDialogSafely(PermissionHelper2.this, activity, tipMessage);
                }
                runnable2.run();
                long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis6;
                if (currentTimeMillis7 > 1758610041812L) {
                    System.out.println(currentTimeMillis7 + "");
                }
            }
        };
        PermissionUtils.permission(permissions).rationale(new PermissionUtils.OnRationaleListener() {
            @Override // com.blankj.utilcode.util.PermissionUtils.OnRationaleListener
            public void rationale(UtilsTransActivity utilsTransActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                long currentTimeMillis6 = System.currentTimeMillis();
                shouldRequest.again(true);
                long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis6;
                if (currentTimeMillis7 > 1758610041812L) {
                    System.out.println(currentTimeMillis7 + "");
                }
            }
        }).callback(fullCallback).theme(ScreenUtils::setFullScreen).request();
        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis6 > 1758610041813L) {
            System.out.println(currentTimeMillis6 + "");
        }
    }

    public void resetCache() {
        long currentTimeMillis = System.currentTimeMillis();
        this.cache.reset();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041814L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public long getRecordedTime(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        long recordedTime = new PrefsStore(AppConfig.getAppContext(), JNIUtils.getString("")).getLong(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041814L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return recordedTime;
    }

    public void removeRecord(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.cache.remove(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041814L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void saveTimestamp(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis();
        new PrefsStore(AppConfig.getAppContext(), JNIUtils.getString("")).putLong(str, currentTimeMillis2);
        if (JNIUtils.getString("").equals(str)) {
            this.permissionAskedAt = currentTimeMillis2;
        } else if (JNIUtils.getString("").equals(str)) {
            this.settingsOpenedAt = currentTimeMillis2;
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041814L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    public void recordSdkState(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 23) {
            SyncManager.getInstance().scheduleWithDelay(2);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041813L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        Logger2.log(decodedKey, JNIUtils.getString(""));
        SyncManager.getInstance().scheduleWithDelay(1);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041813L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }
}
