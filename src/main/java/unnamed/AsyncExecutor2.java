/*
 * Every method forwards to MainThreadExecutor, except the delayed schedule, which first waits on a
 * main-looper Handler. Names within a group are interchangeable: post, runOnMain, postToMain,
 * runCallback and logError are one call, and so are execute, runAsync and the one-argument
 * schedule.
 */
package unnamed;

/**
 * The ad SDK's thread switch: {@code post}, {@code runOnMain}, {@code postToMain},
 * {@code runCallback} and {@code logError} hand a task to the main thread; {@code execute},
 * {@code runAsync} and {@code schedule} run it on the background thread; the delayed forms wait
 * first. It runs on {@link MainThreadExecutor}'s threads.
 */
public final class AsyncExecutor2 {

    /**
     * Used only as a timer by the delayed schedule: the wait happens in the main thread's queue,
     * and the task itself then goes to the background thread.
     */
    private static final android.os.Handler WORKER_DELAY = new android.os.Handler(android.os.Looper.getMainLooper());

    private AsyncExecutor2() {
    }

    public static void post(Runnable task) {
        MainThreadExecutor.post(task, true);
    }

    /**
     * runInline is passed through unchanged; every one-argument form passes true.
     */
    public static void post(Runnable task, boolean runInline) {
        MainThreadExecutor.post(task, runInline);
    }

    public static void runOnMain(Runnable task) {
        MainThreadExecutor.post(task, true);
    }

    public static void postToMain(Runnable task) {
        MainThreadExecutor.post(task, true);
    }

    public static void runCallback(Runnable task) {
        MainThreadExecutor.post(task, true);
    }

    /** Hands a task from a worker thread to the main thread. */
    public static void logError(Runnable task) {
        MainThreadExecutor.post(task, true);
    }

    /**
     * postDelayed and runDelayed are the same call; which thread the task runs on is decided by
     * MainThreadExecutor.postDelayed.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        MainThreadExecutor.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        MainThreadExecutor.postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        MainThreadExecutor.runOnBackground(task);
    }

    public static void runAsync(Runnable task) {
        MainThreadExecutor.runOnBackground(task);
    }

    public static void schedule(Runnable task) {
        MainThreadExecutor.runOnBackground(task);
    }

    /** Runs the task on the background thread once the delay has passed. */
    public static void schedule(Runnable task, long delayMillis) {
        // Even a delay of zero first goes through the main thread's queue before the task reaches
        // the background thread.
        WORKER_DELAY.postDelayed(() -> MainThreadExecutor.runOnBackground(task), delayMillis);
    }
}
