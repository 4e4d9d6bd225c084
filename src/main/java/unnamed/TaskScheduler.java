/*
 * Static entry points that hand runnables to AsyncExecutor2: post uses its execute and schedule
 * uses its schedule.
 */
package unnamed;

/** Runs the ad reports' follow-up work (trackers, delayed reports) off the main thread. */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static void post(Runnable task) {
        AsyncExecutor2.execute(task);
    }

    public static void schedule(Runnable task) {
        AsyncExecutor2.schedule(task);
    }
}
