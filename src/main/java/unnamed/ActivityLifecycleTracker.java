/*
 * Watches activity lifecycle events against rules that map a key to class-name fragments, and for
 * matching activities can move the decor view's contents into a ProxyAdFrameLayout. When an
 * activity is created, the key of any rule whose fragment appears in its local class name is
 * recorded as pending. removePendingActivity consumes one pending key and drops its rules, and
 * putActivityRules replaces a key's rules and clears its pending mark. wrappedActivities keeps
 * each class from being wrapped twice until onActivityDestroyed removes it. The same destroy step
 * also resets the screen-size flag that setScreenSize raises.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.manager.ProxyAdFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Single shared instance, created lazily by getInstance; volatile so that a thread passing the
     * unsynchronized null check sees a fully constructed object.
     */
    private static volatile ActivityLifecycleTracker instance;

    private final String logTag = StringDecoder.decode("");

    /**
     * Local class names whose decor view has already been wrapped; an entry is removed in
     * forgetActivity, so a recreated activity is wrapped again.
     */
    public HashSet<String> wrappedActivities = new HashSet<>();

    /**
     * Rule keys that matched a created activity, waiting to be consumed by removePendingActivity.
     */
    private HashSet<String> pendingActivities = new HashSet<>();


    /**
     * Rule key to the class-name fragments that select activities for that key; a null list is
     * skipped wherever rules are scanned.
     */
    private ConcurrentHashMap<String, ArrayList<String>> activityRules = new ConcurrentHashMap<>();

    /**
     * Key to the set of distinct values reported through addKeyedValue.
     */
    private ConcurrentHashMap<String, HashSet<String>> keyedValues = new ConcurrentHashMap<>();

    private float screenWidth;

    private float screenHeight;

    /**
     * Raised by setScreenSize when the same nonzero size is reported twice in a row; cleared only
     * in forgetActivity.
     */
    private boolean screenSizeUnchanged;


    private ActivityLifecycleTracker() {
    }

    /**
     * Tests the activity's local class name against every fragment of every rule and records the
     * rule's key on any match. Example: rules {"k1": ["Main"]} and class "ui.MainActivity" add
     * "k1"; several matching fragments add it only once, since the target is a set.
     */
    private void collectPendingActivity(Activity activity) {
        Set<Map.Entry<String, ArrayList<String>>> entries = activityRules.entrySet();
        for (Map.Entry<String, ArrayList<String>> entry : entries) {
            String key = entry.getKey();
            ArrayList<String> arrayLists = entry.getValue();
            if (arrayLists != null) {
                for (String str : arrayLists) {
                    String className = activity.getLocalClassName();
                    if (className.contains(str)) {
                        pendingActivities.add(key);
                    }
                }
            }
        }

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from each creating one.
     */
    public static ActivityLifecycleTracker getInstance() {
        try {
            if (instance == null) {
                synchronized (ActivityLifecycleTracker.class) {
                    if (instance == null) {
                        ActivityLifecycleTracker instance2 = new ActivityLifecycleTracker();
                        instance = instance2;

                        return instance2;
                    }
                }
            }
            ActivityLifecycleTracker instance3 = instance;

            return instance3;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Does nothing unless at least one rule fragment occurs in the activity's local class name;
     * the nested loops stop at the first hit.
     */
    private void wrapDecorView(Activity activity) {
        String className = activity.getLocalClassName();

        boolean found = false;
        for (ArrayList<String> arrayList : activityRules.values()) {
            if (arrayList != null) {
                for (String str : arrayList) {
                    if (activity.getLocalClassName().contains(str)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                break;
            }
        }

        if (!found) {
            return;
        }
        if (!wrappedActivities.contains(className)) {
            Window window = activity.getWindow();
            if (window != null) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                if (decorView != null) {
                    // Move every child of the decor view into a proxy layout
                    ProxyAdFrameLayout proxyAdFrameLayout = new ProxyAdFrameLayout(activity);
                    // Walks from the last child to the first so removing a child never shifts the
                    // index of one still to be visited. Each child is appended to the proxy, so
                    // the order is reversed: children [A, B] end up in the proxy as [B, A].
                    for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
                        View childAt = decorView.getChildAt(i);
                        if (childAt != null) {
                            decorView.removeView(childAt);
                            proxyAdFrameLayout.addView(childAt);
                        }
                    }
                    decorView.addView(proxyAdFrameLayout);
                }
            }
            // The class is marked as wrapped even when the window or decor view was null, so it is
            // not retried until the activity is destroyed.
            wrappedActivities.add(className);
        }
    }

    /**
     * Clears the screen-size flag and lets this class be wrapped again on its next creation.
     */
    private void forgetActivity(Activity activity) {
        String className = activity.getLocalClassName();
        screenSizeUnchanged = false;
        wrappedActivities.remove(className);

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        try {
            // Exceptions from rule matching are swallowed so the lifecycle callback never throws
            // into the framework.
            collectPendingActivity(activity);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        try {
            forgetActivity(activity);
        } catch (Exception ignored) {
        }

    }

    /**
     * Returns true only when the value was already stored under mainKey. An empty or null value,
     * the first value for a new key and any thrown error all return false. Example: adding "x" to
     * an unseen key returns false, and adding "x" again returns true.
     */
    public boolean addKeyedValue(String mainKey, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            HashSet<String> hashSet = keyedValues.get(mainKey);
            if (hashSet == null) {
                HashSet<String> handle = new HashSet<>();
                handle.add(value);
                keyedValues.put(mainKey, handle);
            } else {
                // true when the value was already stored under this key
                boolean alreadyPresent = !hashSet.add(value);

                return alreadyPresent;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Returns true and removes both the pending mark and the rule list when str is pending;
     * otherwise false. An exception during removal also returns true.
     */
    public boolean removePendingActivity(String str) {
        try {
            if (pendingActivities.contains(str)) {
                pendingActivities.remove(str);
                activityRules.remove(str);

                boolean removed = true;

                return removed;
            }
        } catch (Exception ignored) {
            return true;
        }
        boolean result = false;

        return result;
    }

    public void setScreenSize(float width, float height) {
        // The flag is raised only when the new size equals the stored one and neither dimension is
        // zero. Both fields start at 0, so the first call cannot raise it; (1080, 1920) followed
        // by (1080, 1920) does.
        if (screenWidth == width && screenHeight == height) {
            if (!(width == 0.0f || height == 0.0f)) {
                screenSizeUnchanged = true;
            }
        }
        screenWidth = width;
        screenHeight = height;

    }

    /**
     * Replacing a rule list also clears any pending mark for that key, so an activity must be
     * created again before the key counts as pending.
     */
    public void putActivityRules(String str, ArrayList<String> arrayList) {
        try {
            pendingActivities.remove(str);
            activityRules.put(str, arrayList);
        } catch (Exception ignored) {
        }
    }

    public boolean isScreenSizeUnchanged() {
        boolean unchanged = screenSizeUnchanged;

        return unchanged;
    }

}
