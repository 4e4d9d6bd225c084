/*
 * Reports an event when an activity starts after the app has been away longer than a stored
 * interval. Each activity pause writes the current time into timeStore. The next activity start
 * compares the current time with that stored time. If the gap exceeds timeStore's interval, the
 * start handler makes sure a session id exists, clears the uploaded flag and sends an event. The
 * event carries whether an earlier report happened and the started activity's class name.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = StringDecoder.decode("");
    /**
     * Starts false and becomes true after the first event this tracker sends, so only that first
     * event carries false.
     */
    private boolean activityReported = false;
    private SessionStore sessionStore = new SessionStore();
    private UploadFlagStore uploadFlags = new UploadFlagStore();
    private TimeStore timeStore = new TimeStore();

    // 会话标识为空时生成新的标识
    private void ensureSessionId() {
        if (TextUtils.isEmpty(sessionStore.getSessionId())) {
            String newSessionId = EventFactory.createEvent(System.currentTimeMillis(), StringDecoder.decode(""));
            sessionStore.setSessionId(newSessionId);
        }
    }

    private boolean shouldReport() {
        // The current time is clamped to a fixed floor, and abs keeps the gap positive even if the
        // stored time is later. Example: stored 1,000 ms ago with an interval of 500 gives gap
        // 1000 > 500, so the result is true.
        long currentTime = Math.max(System.currentTimeMillis(), 946656000000L);
        long backgroundTime = timeStore.getTimestamp();
        long gap = Math.abs(currentTime - backgroundTime);
        // The comparison is strict, so a gap exactly equal to the interval does not report.
        boolean result = gap > timeStore.getInterval();
        AdLogger2.log(TAG, StringDecoder.decode("") + result);
        return result;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause overwrites the timestamp, so the gap is measured from the most recent pause
        // of any activity.
        timeStore.setTimestamp(System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
                    // This call sits in its own try so that a failure here still lets the event go
                    // out without the class name.
                    props.put(StringDecoder.decode(""), activity.getClass().getName());
                } catch (Exception ignored) {
                }

                EventReporter.getInstance().reportEvent(StringDecoder.decode(""), props);
                activityReported = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
