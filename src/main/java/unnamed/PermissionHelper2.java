/*
 * Gates an action on a runtime permission check and remembers when prompts happened. Callers take
 * the lazily created singleton and call requestPermission with a success and a failure Runnable:
 * an already granted permission runs success at once, a settings timestamp under a day old goes
 * straight to failure plus a tip dialog, and otherwise the request goes through PermissionUtils,
 * whose callback resets the PermissionCache and runs the matching Runnable. Timestamps live in a
 * PrefsStore, and saveTimestamp mirrors them in fields that the constructor reads back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
    /**
     * Equals 24 * 60 * 60 * 1000 milliseconds, the window requestPermission checks with the same
     * literal.
     */
    private static final int ONE_DAY_MILLIS = 86400000;
    /**
     * Resolved once at class load and passed as the first argument of each Logger2.log call here.
     */
    private static final String decodedKey = JNIUtils.getString("");
    private long permissionAskedAt;
    private PermissionCache cache;
    private long settingsOpenedAt;

    /**
     * Seeds both timestamp fields from stored preferences, so the one-day window holds across
     * process restarts.
     */
    private PermissionHelper2() {
        PrefsStore prefsStore = new PrefsStore(AppConfig.getAppContext(), JNIUtils.getString(""));
        this.permissionAskedAt = prefsStore.getLong(JNIUtils.getString(""));
        this.settingsOpenedAt = prefsStore.getLong(JNIUtils.getString(""));
        this.cache = new PermissionCache();
    }

    /**
     * Static entry point that lets the anonymous denial callback reach the private dialog method.
     */
    public static void showTipDialogSafely(PermissionHelper2 permissionHelper2, Activity activity, String str) {
        permissionHelper2.showTipDialog(activity, str);
    }

    private void showTipDialog(final Activity activity, String str) {
        // On confirm the first Runnable shows a long toast and starts an activity whose intent
        // data is a URI built from this app's package name; the second Runnable does nothing.
        new PermissionTipDialog(activity).show(JNIUtils.getString(""), str, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ToastUtils.showLong(JNIUtils.getString(""));
                Intent intent = new Intent(JNIUtils.getString(""));
                intent.setData(Uri.fromParts(JNIUtils.getString(""), activity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
            }
        });
    }

    public static PermissionHelper2 getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper2.class) {
                if (instance == null) {
                    instance = new PermissionHelper2();
                }
            }
        }
        PermissionHelper2 permissionHelper2 = instance;
        return permissionHelper2;
    }

    public void requestPermission(final Activity activity, String str, final Runnable runnable, final Runnable runnable2) {
        // On Android 13 and later, when the app also targets 13 or later, either of two
        // permissions or all-files access counts as granted; otherwise a single permission is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, JNIUtils.getString("")) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, JNIUtils.getString("")) == PackageManager.PERMISSION_GRANTED || Environment.isExternalStorageManager()) {
                runnable.run();
                return;
            }
        } else if (ContextCompat.checkSelfPermission(activity, JNIUtils.getString("")) == PackageManager.PERMISSION_GRANTED) {
            runnable.run();
            return;
        }
        // A null or empty message gets a default so the tip dialog always has text.
        if (TextUtils.isEmpty(str)) {
            str = JNIUtils.getString("");
        }
        long j = this.settingsOpenedAt;
        // Asked within the last day: report denial and show the tip dialog instead of requesting again.
        if (j != 0 && System.currentTimeMillis() - j < 86400000) {
            Logger2.log(decodedKey, JNIUtils.getString(""));
            runnable2.run();
            showTipDialog(activity, str);
            return;
        }
        saveTimestamp(JNIUtils.getString(""));
        removeRecord(str);
        // Start of the request, kept for the 500 ms test in onDenied.
        final long currentTimeMillis5 = System.currentTimeMillis();
        final String tipMessage = str;
        // The same API-level test picks the requested set: two explicit names, or a
        // PermissionConstants group.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{JNIUtils.getString(""), JNIUtils.getString("")}
                : PermissionConstants.getPermissions(JNIUtils.getString(""));
        PermissionUtils.FullCallback fullCallback = new PermissionUtils.FullCallback() {
            @Override // com.blankj.utilcode.util.PermissionUtils.FullCallback
            public void onGranted(List<String> list) {
                PermissionHelper2.this.resetCache();
                runnable.run();
            }

            @Override // com.blankj.utilcode.util.PermissionUtils.FullCallback
            public void onDenied(List<String> list, List<String> list2) {
                PermissionHelper2.this.resetCache();
                // PermissionUtils passes the forever-denied list first and the plainly denied list
                // second.
                boolean z = list != null && list.size() > 0;
                boolean z2 = list2 != null && list2.size() > 0;
                // Both lists non-empty and an answer within 500 ms, say 120 ms, shows the tip
                // dialog before runnable2; a slower denial only runs runnable2.
                if (z && z2 && System.currentTimeMillis() - currentTimeMillis5 < 500) {
                    PermissionHelper2.showTipDialogSafely(PermissionHelper2.this, activity, tipMessage);
                }
                runnable2.run();
            }
        };
        PermissionUtils.permission(permissions).rationale(new PermissionUtils.OnRationaleListener() {
            @Override // com.blankj.utilcode.util.PermissionUtils.OnRationaleListener
            public void rationale(UtilsTransActivity utilsTransActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // Continues the request after a rationale without showing anything to the user.
                shouldRequest.again(true);
            }
        }).callback(fullCallback).theme(ScreenUtils::setFullScreen).request();
    }

    public void resetCache() {
        this.cache.reset();
    }

    /**
     * Reads from preferences on each call, not from the fields.
     */
    public long getRecordedTime(String str) {
        long recordedTime = new PrefsStore(AppConfig.getAppContext(), JNIUtils.getString("")).getLong(str);
        return recordedTime;
    }

    public void removeRecord(String str) {
        this.cache.remove(str);
    }

    /**
     * One current time goes to preferences and, when the key matches one of two names, to the
     * matching field, keeping the window check in requestPermission in step with storage.
     */
    public void saveTimestamp(String str) {
        long currentTimeMillis2 = System.currentTimeMillis();
        new PrefsStore(AppConfig.getAppContext(), JNIUtils.getString("")).putLong(str, currentTimeMillis2);
        if (JNIUtils.getString("").equals(str)) {
            this.permissionAskedAt = currentTimeMillis2;
        } else if (JNIUtils.getString("").equals(str)) {
            this.settingsOpenedAt = currentTimeMillis2;
        }
    }

    /**
     * Picks the SyncManager delay by platform level: API 23 and later schedule with 2; older
     * levels log first, then schedule with 1.
     */
    public void recordSdkState(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SyncManager.getInstance().scheduleWithDelay(2);
            return;
        }
        Logger2.log(decodedKey, JNIUtils.getString(""));
        SyncManager.getInstance().scheduleWithDelay(1);
    }
}
