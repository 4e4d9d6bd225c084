/*
 * Hands a job to AsyncExecutor and returns without waiting for it.
 */
package unnamed;

/** Runs a piece of the SDK's work off the calling thread. */
public final class JobLauncher {

    private JobLauncher() {
    }

    public static void launch(Runnable job) {
        AsyncExecutor.execute(job);
    }
}
