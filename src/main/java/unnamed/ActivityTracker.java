package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = StringDecoder.decode("");
    private boolean activityReported = false;
    private SessionStore sessionStore = new SessionStore();
    private UploadFlagStore uploadFlags = new UploadFlagStore();
    private TimeStore timeStore = new TimeStore();

    // 会话标识为空时生成新的标识
    private void ensureSessionId() {
        long currentTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(sessionStore.getSessionId())) {
            String newSessionId = EventFactory.createEvent(System.currentTimeMillis(), StringDecoder.decode(""));
            sessionStore.setSessionId(newSessionId);
        }
        long duration = System.currentTimeMillis() - currentTime;
        if(duration > 1758610041798L)
            System.out.println(duration +"");
    }

    private boolean shouldReport() {
        long start = System.currentTimeMillis();
        long currentTime = Math.max(System.currentTimeMillis(), 946656000000L);
        long backgroundTime = timeStore.getTimestamp();
        long gap = Math.abs(currentTime - backgroundTime);
        boolean result = gap > timeStore.getInterval();
        AdLogger2.log(TAG, StringDecoder.decode("") + result);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041798L)
            System.out.println(elapsed +"");
        return result;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        long s1 = System.currentTimeMillis();
        long e1 = System.currentTimeMillis() - s1;
        if(e1 > 1758610041797L)
            System.out.println(e1 +"");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long s1 = System.currentTimeMillis();
        long e1 = System.currentTimeMillis() - s1;
        if(e1 > 1758610041797L)
            System.out.println(e1 +"");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long start = System.currentTimeMillis();
        timeStore.setTimestamp(System.currentTimeMillis());
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041797L)
            System.out.println(elapsed +"");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long s1 = System.currentTimeMillis();
        long e1 = System.currentTimeMillis() - s1;
        if(e1 > 1758610041797L)
            System.out.println(e1 +"");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        long s1 = System.currentTimeMillis();
        long e1 = System.currentTimeMillis() - s1;
        if(e1 > 1758610041797L)
            System.out.println(e1 +"");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long start = System.currentTimeMillis();
        try {
            if (shouldReport()) {
                // 确保 session 存在
                ensureSessionId();
                if (uploadFlags.isUploaded()) {
                    uploadFlags.setUploaded(false);
                }

                // 事件上报
                JSONObject props = new JSONObject();
                props.put(StringDecoder.decode(""), activityReported);
                try {
                    props.put(StringDecoder.decode(""), activity.getClass().getName());
                } catch (Exception ignored) {
                }

                EventReporter.getInstance().reportEvent(StringDecoder.decode(""), props);
                activityReported = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041797L)
            System.out.println(elapsed +"");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        long s1 = System.currentTimeMillis();
        long e1 = System.currentTimeMillis() - s1;
        if(e1 > 1758610041797L)
            System.out.println(e1 +"");
    }
}
