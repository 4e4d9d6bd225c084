/*
 * Starts GDTAdSdk for one run at a time and reports the outcome to every caller waiting on that
 * run. initSdk treats the initialized flag as an in-progress guard. The caller that claims it
 * resolves the app id, applies privacy and collection settings through GlobalSetting, and starts
 * the SDK. Callers that arrive during the run are queued in listeners, or answered at once when
 * isPending() holds. Each path, whether SDK success, SDK failure or an empty app id, ends in
 * notifyListeners, which clears the flag and drains the queue.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrivacyAdInitializer extends AdConfig {
    private static final int SDK_ID = 30931;

    private String appId;
    /**
     * True while an initSdk run is under way. notifyListeners clears it on every outcome, so a
     * later initSdk call starts a new run.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Callbacks from calls made during a run, guarded by synchronizing on the set itself; equal
     * callbacks collapse to one entry.
     */
    private final Set<AdInitCallback> listeners = new HashSet<>();

    /**
     * Static accessor that the anonymous start listener uses to read appId, which is null until
     * initSdk resolves it.
     */
    public static String peekAppId(PrivacyAdInitializer target) {
        String result = target.appId;
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRuntimePermissions(Activity activity) {
        List<String> permissionsToRequest = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(StringDecoder.decode(""));
        }

        if (permissionsToRequest.size() > 0) {
            String[] permissionArray = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissionArray);
            activity.requestPermissions(permissionArray, 1024);
        }
    }

    public static void dispatchResult(PrivacyAdInitializer target, boolean success, String error, AdInitCallback callback) {
        target.notifyListeners(success, error, callback);
    }

    /**
     * The direct callback is answered first, then every queued listener while the lock is held.
     * The set is cleared afterwards, so each queued callback receives exactly one result.
     */
    private void notifyListeners(boolean success, String error, AdInitCallback callback) {
        if (AppConfig.isDebugEnabled()) {
            boolean isMainThread = Looper.getMainLooper() != null
                    && Looper.getMainLooper().equals(Looper.myLooper());
            AdLogger2.logDebug(null,
                    getSdkTag() + StringDecoder.decode("") + appId
                            + StringDecoder.decode("") + isMainThread);
        }
        // Clearing the flag before the callbacks run means a callback that calls initSdk again
        // begins a new run instead of being queued.
        initialized.set(false);
        if (callback != null) {
            callback.onResult(success, error);
        }
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (AdInitCallback listener : listeners) {
                    listener.onResult(success, error);
                }
                listeners.clear();
            }
        }
    }

    public String describe() {
        AdLogger2.logDebug(null,
                getSdkTag() + StringDecoder.decode("")
                        + appId);
        String result = appId;
        return result;
    }

    public boolean isPrivacyAgreed(int uiModel) {
        boolean result = uiModel == 6;
        return result;
    }

    @Override
    public void init(Context context, AdConfig3 activityContext) {
        AdLogger2.logInfo(null,
                StringDecoder.decode(""));
        initSdk(context, activityContext, null);
    }

    public int getSdkId() {
        return SDK_ID;
    }

    public boolean isSupportedStatus(int uiModel) {
        boolean result = uiModel == 6 || uiModel == 12;
        return result;
    }

    @Override
    public void checkPermissions(Activity activity) {
        super.checkPermissions(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(activity);
        }
    }

    public String getSdkTag() {
        String result = StringDecoder.decode("");
        return result;
    }

    @Override
    public void initSdk(Context context, AdConfig3 activityContext, AdInitCallback callback) {
        // Only the caller that flips the flag from false to true continues past this point. Later
        // callers are queued, or told success at once when isPending() is true; a null callback is
        // simply dropped.
        if (!initialized.compareAndSet(false, true)) {
            if (callback != null) {
                if (!isPending()) {
                    synchronized (listeners) {
                        listeners.add(callback);
                    }
                    AdLogger2.logInfo(null,
                            StringDecoder.decode(""));
                } else {
                    callback.onResult(true, null);
                    AdLogger2.logInfo(null,
                            StringDecoder.decode(""));
                }
            }
            return;
        }
        String privacyUrl = StringDecoder.decode("");
        // When the configured app id is empty, the first entry of the string list under the
        // decoded key is used instead.
        appId = activityContext.getGdtAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> slotList = activityContext.getStringList(privacyUrl);
            if (slotList != null && slotList.size() > 0) {
                appId = slotList.get(0);
            }
        }
        // Without an app id the run fails through notifyListeners, which also clears the flag so a
        // retry can start a new run.
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            AdLogger2.logError(null,
                    StringDecoder.decode(""));
            notifyListeners(false, StringDecoder.decode(""), callback);
            return;
        }

        Map<String, Boolean> gdtPromotionCfg = new HashMap<>();
        gdtPromotionCfg.put(StringDecoder.decode(""), false);


        GlobalSetting.setConvOptimizeInfo(gdtPromotionCfg);
        Map<String, Boolean> readPrivacyCfg = new HashMap<>();
        readPrivacyCfg.put(StringDecoder.decode(""), false);
        readPrivacyCfg.put(StringDecoder.decode(""), false);

        // Two more keys are set to false only when AppCore has params and those params report
        // compliance.
        if (AppCore.getParams() != null && AppCore.getParams().isCompliant()) {
            readPrivacyCfg.put(StringDecoder.decode(""), false);
            readPrivacyCfg.put(StringDecoder.decode(""), false);
        }

        if (AppConfig.isDebugEnabled()) {
            AdLogger2.logDebug(null,
                    StringDecoder.decode("") + readPrivacyCfg.toString());
        }
        GlobalSetting.setAgreeReadPrivacyInfo(readPrivacyCfg);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        MultiProcessFlag.setMultiProcess(true);
        GDTAdSdk.initWithoutStart(context, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                boolean isMainThread = Looper.getMainLooper() != null
                        && Looper.getMainLooper().equals(Looper.myLooper());
                AdLogger2.logDebug(null,
                        getSdkTag() + StringDecoder.decode("") + appId
                                + StringDecoder.decode("") + isMainThread);
                Runnable notifier = () -> notifySuccess(callback);
                // On the main thread the result is delivered inline; otherwise the notifier is
                // handed to AsyncExecutor2.logError.
                if (isMainThread) {
                    notifier.run();
                } else {
                    AsyncExecutor2.logError(notifier);
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                boolean isMainThread = Looper.getMainLooper() != null
                        && Looper.getMainLooper().equals(Looper.myLooper());
                // This message, which holds the tag, app id and thread flag, becomes the error
                // passed to every callback.
                String msg = getSdkTag() + StringDecoder.decode("") + peekAppId(PrivacyAdInitializer.this)
                        + StringDecoder.decode("")
                        + isMainThread;
                AdLogger2.logError(null, msg);
                Runnable notifier = () -> notifyFailure(msg, callback);
                if (isMainThread) {
                    notifier.run();
                } else {
                    AsyncExecutor2.logError(notifier);
                }
            }

            private void notifySuccess(AdInitCallback callback) {
                // markInitialized runs before the callbacks, and only on the success path.
                markInitialized();
                dispatchResult(PrivacyAdInitializer.this, true, null, callback);
            }

            private void notifyFailure(String msg, AdInitCallback callback) {
                dispatchResult(PrivacyAdInitializer.this, false, msg, callback);
            }
        });
    }

    public void setPrivacyStrategy(boolean enable) {
        GlobalSetting.setAgreePrivacyStrategy(enable);
        AdLogger2.logWarn(null,
                getSdkTag() + StringDecoder.decode("") + enable);
    }

    @Override
    public String getName() {
        String result = StringDecoder.decode("");
        return result;
    }
}
