/*
 * Delivers exactly one value to the callback: either the first onResult or, when the posted
 * timeout fires first, the fallback. The finish action runs after that. The timer starts in the
 * constructor, so setOnFinish must be called before a result can arrive.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits for one result at most {@code timeoutSeconds}: the first result, or the fallback value when
 * the time is up, goes to the callback; then the finish action runs.
 */
public class TimeoutTask<T> implements AdResultCallback<T> {

    private final AdResultCallback<T> callback;
    private final T fallback;
    private final AtomicBoolean done = new AtomicBoolean(false);
    private final Runnable timeout = () -> finish(null, true);
    private Runnable onFinish;

    public TimeoutTask(AdResultCallback<T> callback, int timeoutSeconds, T fallback) {
        this.callback = callback;
        this.fallback = fallback;
        // The int seconds are widened to long before multiplying, so 5 becomes 5000 ms without
        // overflow.
        MainThreadExecutor.postDelayed(timeout, timeoutSeconds * 1000L);
    }

    /**
     * If the result arrives before this call, the finish action is never run.
     */
    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    public void onResult(T result) {
        finish(result, false);
    }

    private void finish(T result, boolean timedOut) {
        // The first path to get here wins, whether it is the result or the timeout, and the other
        // becomes a no-op.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        MainThreadExecutor.removeCallbacks(timeout);
        callback.onResult(timedOut ? fallback : result);
        if (onFinish != null) {
            onFinish.run();
        }
    }
}
