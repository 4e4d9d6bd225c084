/*
 * Wraps an AdResultCallback so that only the first result goes through, posted via
 * MainThreadExecutor. Every later result is dropped.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Hands one result on to its callback, once, on the main thread. */
public class TaskWrapper<T> implements AdResultCallback<T> {

    private final AdResultCallback<T> callback;
    private final AtomicBoolean delivered = new AtomicBoolean(false);

    public TaskWrapper(AdResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(T result) {
        // compareAndSet lets exactly one caller win, even when results arrive on several threads
        // at once.
        if (delivered.compareAndSet(false, true)) {
            MainThreadExecutor.runOnMainThread(() -> callback.onResult(result));
        }
    }
}
