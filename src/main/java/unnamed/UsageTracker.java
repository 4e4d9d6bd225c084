/*
 * Times sessions that begin once an activity whose canonical name matches is first resumed, and
 * keeps a per-day count of that activity's starts in a preferences store. The first matching
 * resume creates a PeriodicTimer2 that runs TimeoutTask. Each run ends the session through
 * endSession, which saves the day count and submits a SessionEvent, then queues onTick to restart
 * or reset the session. A sessionStart of 0 means no session is running, and paused carries a stop
 * over to the next tick.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class UsageTracker {
    private static final int initialDelayMs = 60000;
    private static final int maxSessionMs = 180000;

    public static final String sessionKey = StringDecoder.decode("");
    public static final String dayKey = StringDecoder.decode("");
    public static final String countKey = StringDecoder.decode("");
    /**
     * Because the array is empty, isExcluded returns false for every name.
     */
    public static final String[] excludedNames = new String[0];

    private final String trackedClassName;
    private final Runnable tickTask = () -> onTick();
    private PrefsStore prefs;
    private long sessionStart = 0;
    private long sessionElapsed = 0;
    private int dayCount;
    private int dayOfYear;
    private boolean paused = false;
    private PeriodicTimer2 timer;

    public UsageTracker(String className) {
        trackedClassName = className;
        initDayState();
    }

    private void initDayState() {
        prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decode(""));
        dayCount = prefs.getInt(StringDecoder.decode(""));
        dayOfYear = prefs.getInt(StringDecoder.decode(""));
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A stored day other than today restarts the count at zero, in memory only until
        // saveDayCounts runs.
        if (dayOfYear != curDay) {
            dayCount = 0;
            dayOfYear = curDay;
        }
    }

    private boolean isTrackedActivity(Activity activity) {
        return activity.getClass().getCanonicalName().equals(trackedClassName);
    }

    private boolean hasTimer() {
        return timer != null;
    }

    private boolean isExcluded(String name) {
        for (String excluded : excludedNames) {
            if (name.contains(excluded)) {
                return true;
            }
        }
        return false;
    }

    private void onTick() {
        Logger2.log(sessionKey, StringDecoder.decode(""));
        toggleSessionStart();
    }

    private long currentSessionMs() {
        return System.currentTimeMillis() - sessionStart;
    }

    private int getSessionSeconds() {
        return (int) (sessionElapsed / 1000L);
    }

    /**
     * Without a pending stop, this begins a new session at the current time. After a stop, it
     * clears the flag and sets sessionStart to 0, so the next resume starts fresh. Either way, the
     * elapsed time returns to zero.
     */
    private void toggleSessionStart() {
        if (!paused) {
            sessionStart = System.currentTimeMillis();
        } else {
            paused = false;
            sessionStart = 0;
        }
        sessionElapsed = 0;
    }

    public void onActivityResumed(Activity activity, int savedInstanceState) {
        if (timer == null && isTrackedActivity(activity)) {
            timer = new PeriodicTimer2();
            timer.schedule(new TimeoutTask(), initialDelayMs, maxSessionMs);
            Logger2.log(sessionKey, StringDecoder.decode(""));
        }

        if (hasTimer()) {
            Logger2.log(sessionKey, StringDecoder.decode(""));

            // A running session only refreshes its elapsed time; one 125400 ms old logs 125
            // seconds.
            if (sessionStart != 0) {
                sessionElapsed = currentSessionMs();
                Logger2.log(sessionKey, StringDecoder.decode("") + getSessionSeconds() + StringDecoder.decode(""));
                return;
            }

            String simpleName = activity.getClass().getSimpleName();
            if (!isExcluded(simpleName)) {
                sessionStart = System.currentTimeMillis();
                if (timer != null) {
                    timer.sendStartMessage();
                }
                Logger2.log(sessionKey, StringDecoder.decode(""));
            } else {
                Logger2.logEvent(sessionKey, StringDecoder.decode("") + simpleName);
            }
        }
    }

    private void updateDayCount(boolean newDay) {
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // On the same day, only a start adds one. On a different day, the count resets to 1 even
        // when called from endSession, so a session ending on a new day counts as that day's
        // first.
        if (dayOfYear == curDay) {
            if (newDay) {
                dayCount++;
            }
        } else {
            dayCount = 1;
            dayOfYear = curDay;
        }
    }

    private void saveDayCounts() {
        prefs.putInt(StringDecoder.decode(""), dayCount);
        prefs.putInt(StringDecoder.decode(""), dayOfYear);
    }

    public void onActivityStarted(Activity activity) {
        if (!isTrackedActivity(activity)) {
            return;
        }
        updateDayCount(true);
        saveDayCounts();
    }

    private void endSession() {
        sessionElapsed = currentSessionMs();
        updateDayCount(false);
        saveDayCounts();
        AsyncExecutor.execute(new SessionEvent(sessionElapsed, dayCount));
    }

    public void onActivityStopped(Activity activity, int flags) {
        if (!hasTimer()) {
            return;
        }

        sessionElapsed = currentSessionMs();
        // A stop with flags 0 for a non-excluded activity marks the session paused and ticks the
        // timer. Other flag values only update the elapsed time and log.
        if (flags == 0) {
            if (isExcluded(activity.getClass().getSimpleName())) {
                Logger2.logEvent(sessionKey, StringDecoder.decode("") + activity.getClass().getSimpleName());
                return;
            }
            Logger2.log(sessionKey, StringDecoder.decode(""));
            paused = true;
            timer.tick();
        }

        Logger2.log(sessionKey, StringDecoder.decode("") + getSessionSeconds() + StringDecoder.decode(""));
    }

    public static void onTimeout(UsageTracker instance) {
        instance.endSession();
    }

    public static Runnable getTickTask(UsageTracker instance) {
        Runnable ret = instance.tickTask;
        
        return ret;
    }

    public class TimeoutTask implements Runnable {
        @Override
        public void run() {
            UsageTracker.onTimeout(UsageTracker.this);
            AsyncExecutor2.execute(UsageTracker.getTickTask(UsageTracker.this));
        }
    }
}
