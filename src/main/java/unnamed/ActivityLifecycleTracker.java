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
    private static volatile ActivityLifecycleTracker instance;

    private final String logTag = StringDecoder.decode("");

    public HashSet<String> wrappedActivities = new HashSet<>();

    private HashSet<String> pendingActivities = new HashSet<>();


    private ConcurrentHashMap<String, ArrayList<String>> activityRules = new ConcurrentHashMap<>();

    private ConcurrentHashMap<String, HashSet<String>> keyedValues = new ConcurrentHashMap<>();

    private float screenWidth;

    private float screenHeight;

    private boolean screenSizeUnchanged;


    private ActivityLifecycleTracker() {
    }

    private void collectPendingActivity(Activity activity) {
        long startTime = System.currentTimeMillis();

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

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }


    public static ActivityLifecycleTracker getInstance() {
        long startTime = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (ActivityLifecycleTracker.class) {
                    if (instance == null) {
                        ActivityLifecycleTracker instance2 = new ActivityLifecycleTracker();
                        instance = instance2;

                        long costTime = System.currentTimeMillis() - startTime;
                        boolean tooSlow = costTime > 1758610041556L;
                        if (tooSlow) {
                            System.out.println(costTime + "");
                        }

                        return instance2;
                    }
                }
            }
            ActivityLifecycleTracker instance3 = instance;

            long costTime = System.currentTimeMillis() - startTime;
            boolean tooSlow = costTime > 1758610041556L;
            if (tooSlow) {
                System.out.println(costTime + "");
            }

            return instance3;
        } catch (Throwable th) {
            long costTime = System.currentTimeMillis() - startTime;
            boolean tooSlow = costTime > 1758610041556L;
            if (tooSlow) {
                System.out.println(costTime + "");
            }

            throw th;
        }
    }

    private void wrapDecorView(Activity activity) {
        long startTime = System.currentTimeMillis();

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
            long costTime = System.currentTimeMillis() - startTime;
            boolean tooSlow = costTime > 1758610041557L;
            if (tooSlow) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (!wrappedActivities.contains(className)) {
            Window window = activity.getWindow();
            if (window != null) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                if (decorView != null) {
                    // Move every child of the decor view into a proxy layout
                    ProxyAdFrameLayout proxyAdFrameLayout = new ProxyAdFrameLayout(activity);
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
            wrappedActivities.add(className);
        }

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
    }

    private void forgetActivity(Activity activity) {
        long startTime = System.currentTimeMillis();

        String className = activity.getLocalClassName();
        screenSizeUnchanged = false;
        wrappedActivities.remove(className);

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        long startTime = System.currentTimeMillis();

        try {
            collectPendingActivity(activity);
        } catch (Exception ignored) {
        }

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        long startTime = System.currentTimeMillis();

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        long startTime = System.currentTimeMillis();

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        long startTime = System.currentTimeMillis();

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        long startTime = System.currentTimeMillis();

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        long startTime = System.currentTimeMillis();

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        long startTime = System.currentTimeMillis();

        try {
            forgetActivity(activity);
        } catch (Exception ignored) {
        }

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    public boolean addKeyedValue(String mainKey, String value) {
        long startTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(value)) {
            long costTime = System.currentTimeMillis() - startTime;
            boolean tooSlow = costTime > 1758610041557L;
            if (tooSlow) {
                System.out.println(costTime + "");
            }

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

                long costTime = System.currentTimeMillis() - startTime;
                boolean tooSlow = costTime > 1758610041557L;
                if (tooSlow) {
                    System.out.println(costTime + "");
                }

                return alreadyPresent;
            }
        } catch (Throwable ignored) {

        }

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

        return false;
    }

    public boolean removePendingActivity(String str) {
        long startTime = System.currentTimeMillis();

        try {
            if (pendingActivities.contains(str)) {
                pendingActivities.remove(str);
                activityRules.remove(str);

                boolean removed = true;

                long costTime = System.currentTimeMillis() - startTime;
                boolean tooSlow = costTime > 1758610041557L;
                if (tooSlow) {
                    System.out.println(costTime + "");
                }

                return removed;
            }
        } catch (Exception ignored) {
            long costTime = System.currentTimeMillis() - startTime;
            boolean tooSlow = costTime > 1758610041557L;
            if (tooSlow) {
                System.out.println(costTime + "");
            }

            return true;
        }
        boolean result = false;

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }


        return result;
    }

    public void setScreenSize(float width, float height) {
        long startTime = System.currentTimeMillis();

        if (screenWidth == width && screenHeight == height) {
            if (!(width == 0.0f || height == 0.0f)) {
                screenSizeUnchanged = true;
            }
        }
        screenWidth = width;
        screenHeight = height;

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

    }

    public void putActivityRules(String str, ArrayList<String> arrayList) {
        long startTime = System.currentTimeMillis();

        try {
            pendingActivities.remove(str);
            activityRules.put(str, arrayList);
        } catch (Exception ignored) {
        }

        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }
    }

    public boolean isScreenSizeUnchanged() {
        long startTime = System.currentTimeMillis();
        boolean unchanged = screenSizeUnchanged;
        long costTime = System.currentTimeMillis() - startTime;
        boolean tooSlow = costTime > 1758610041557L;
        if (tooSlow) {
            System.out.println(costTime + "");
        }

        return unchanged;
    }

}
