/*
 * Blocks the calling thread for a number of milliseconds and then reports through DelayCallback
 * the requested duration, the wall-clock start and end times, and whether the sleep ended in an
 * exception. sleepInBackground runs the same blocking path on a new thread, so there the callback
 * fires on that thread, not on the caller's.
 */
package unnamed;

/**
 * 延迟运行器，用于在指定时间后回调
 */
public class DelayRunner {
    
    public interface DelayCallback {
        void onSleepFinished(long requestedDuration, long startTime, long endTime, boolean wasInterrupted);
    }
    
    /**
     * 同步延迟并回调
     */
    public void sleepAndNotify(long duration, DelayCallback callback) {
        // A zero or negative duration does nothing: no sleep and no callback.
        if (duration > 0) {
            // Start and end both come from System.currentTimeMillis, so end minus start is the
            // real elapsed wall time, which can exceed the requested duration.
            long startMillis = System.currentTimeMillis();
            try {
                Thread.sleep(duration);
                if (callback != null) {
                    callback.onSleepFinished(
                        duration,
                        startMillis,
                        System.currentTimeMillis(),
                        false
                    );
                }
            } catch (Exception e) {
                // An exception from the sleep, such as InterruptedException, is reported with
                // wasInterrupted true and the time elapsed until then.
                if (callback != null) {
                    callback.onSleepFinished(
                        duration,
                        startMillis,
                        System.currentTimeMillis(),
                        true
                    );
                }
            }
        }
    }
    
    /**
     * 异步延迟并回调，在新线程中执行sleep
     */
    public void sleepInBackground(long duration, DelayCallback callback) {
        if (duration > 0) {
            // Each call starts a fresh thread that ends once sleepAndNotify returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sleepAndNotify(duration, callback);
                }
            }).start();
        }
    }
}
