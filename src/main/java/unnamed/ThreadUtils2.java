/*
 * Decorates an Executor so that each task runs under a thread name taken from a supplier, and
 * makes unstarted named threads from Guava's platform thread factory.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/**
 * The two thread helpers that {@link AbstractDelegatingService} uses; Guava keeps its own ones
 * package-private.
 */
public final class ThreadUtils2 {

    private ThreadUtils2() {
    }

    /** An executor that runs each task on a thread named by {@code nameSupplier} for the task's duration. */
    public static Executor renamingDecorator(final Executor executor, final Supplier<String> nameSupplier) {
        return new Executor() {
            @Override
            public void execute(final Runnable command) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread current = Thread.currentThread();
                        String oldName = current.getName();
                        // The supplier is asked once per task, so the name can differ from one
                        // task to the next.
                        current.setName(nameSupplier.get());
                        try {
                            command.run();
                        } finally {
                            // Running this in finally hands the pooled thread back under its old
                            // name even when the task throws.
                            current.setName(oldName);
                        }
                    }
                });
            }
        };
    }

    /** A new, not yet started thread with the given name. */
    public static Thread newThread(String name, Runnable runnable) {
        // The thread is returned unstarted, so the caller must call start.
        Thread thread = MoreExecutors.platformThreadFactory().newThread(runnable);
        thread.setName(name);
        return thread;
    }
}
