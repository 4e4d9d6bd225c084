/*
 * Two shared executors back every call: a Handler on the main looper, and one daemon background
 * thread that runs its jobs one at a time in submission order. post, execute and runOnMainThread
 * all lead to post(task, runInline) and run inline by default, and every method drops a null task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's callbacks on the main thread, and small jobs on one background thread.
 * {@code runInline} says whether a caller already on the main thread runs the task at once
 * (true) or has it queued behind the current message (false).
 */
public final class MainThreadExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ad-sdk-background");
        // Being a daemon, this thread never keeps the VM alive on its own, so a queued background
        // job may never run if the process ends.
        t.setDaemon(true);
        return t;
    });

    private MainThreadExecutor() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable task) {
        post(task, true);
    }

    public static void post(Runnable task, boolean runInline) {
        if (task == null) {
            return;
        }
        // Off the main thread, runInline has no effect and the task is always queued.
        if (runInline && isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void execute(Runnable task) {
        post(task, true);
    }

    public static void execute(Runnable task, boolean runInline) {
        post(task, runInline);
    }

    public static void runOnMainThread(Runnable task) {
        post(task, true);
    }

    /**
     * A delayed task is always queued, even when called on the main thread; it can be taken back
     * only through the same Runnable instance.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            MAIN.postDelayed(task, delayMillis);
        }
    }

    /** Takes back a task posted with {@link #postDelayed} that has not run yet. */
    public static void removeCallbacks(Runnable task) {
        // Handler.removeCallbacks removes every pending copy of this Runnable on the main handler,
        // including copies queued by post.
        if (task != null) {
            MAIN.removeCallbacks(task);
        }
    }

    public static void runOnBackground(Runnable task) {
        if (task != null) {
            BACKGROUND.execute(task);
        }
    }
}
