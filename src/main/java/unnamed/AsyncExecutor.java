/*
 * Every entry point sends its task to MainThreadExecutor, so the different names behave the same.
 * Only the two-argument execute and post act differently. The class holds no state.
 */
package unnamed;

/**
 * Runs the SDK's requests and reports off the main thread ({@code execute}, {@code executeAsync},
 * {@code runInBackground}, {@code runOnWorker}); {@code post} hands a result back to the main
 * thread. The threads are {@link MainThreadExecutor}'s.
 */
public final class AsyncExecutor {

    /**
     * A single instance is there for callers that want an object, but every method is static.
     */
    private static final AsyncExecutor INSTANCE = new AsyncExecutor();

    private AsyncExecutor() {
    }

    public static AsyncExecutor getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task) {
        MainThreadExecutor.runOnBackground(task);
    }

    /** Runs the task off the main thread; {@code inline} lets a caller already off it run the task at once. */
    public static void execute(Runnable task, boolean inline) {
        // Running inline on the main thread would block it, so inline is honoured only off the
        // main thread; otherwise the task still goes to the background.
        if (inline && !MainThreadExecutor.isMainThread()) {
            task.run();
        } else {
            MainThreadExecutor.runOnBackground(task);
        }
    }

    public static void executeAsync(Runnable task) {
        MainThreadExecutor.runOnBackground(task);
    }

    public static void runInBackground(Runnable task) {
        MainThreadExecutor.runOnBackground(task);
    }

    public static void runOnWorker(Runnable task) {
        MainThreadExecutor.runOnBackground(task);
    }

    public static void post(Runnable task) {
        // Passes true, the same flag AsyncExecutor2's one-argument post uses.
        MainThreadExecutor.post(task, true);
    }
}
