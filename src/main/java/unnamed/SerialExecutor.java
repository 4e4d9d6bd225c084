/*
 * Collects runnable and executor pairs until drainQueue is called, then hands them to their
 * executors in the order they were added. After draining, execute dispatches each new pair at
 * once. The list head and the executed flag are guarded by the instance lock, and dispatching
 * happens outside it.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.Preconditions;
import com.google.errorprone.annotations.concurrent.GuardedBy;

import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class SerialExecutor {
  private static final Logger logger = Logger.getLogger(SerialExecutor.class.getName());

  /**
   * An executor's RuntimeException is logged, not rethrown, so one rejecting executor cannot stop
   * the rest of a drain.
   */
  private static void executeSafely(Runnable runnable, Executor executor) {
    try {
      executor.execute(runnable);
    } catch (RuntimeException e) {
      logger.log(
          Level.SEVERE,
          "RuntimeException while executing runnable "
              + runnable
              + " with executor "
              + executor,
          e);
    }
  }

  /**
   * Newest task first; reset to null once drained.
   */
  @GuardedBy("this")
  private @CheckForNull TaskNode head;

  /**
   * Changes from false to true once and never back.
   */
  @GuardedBy("this")
  private boolean executed;

  public void execute(Runnable runnable, Executor executor) {
    Preconditions.checkNotNull(runnable, "Runnable was null.");
    Preconditions.checkNotNull(executor, "Executor was null.");
    boolean scheduleForLater = false;
    synchronized (this) {
      if (!executed) {
        head = new TaskNode(runnable, executor, head);
      } else {
        scheduleForLater = true;
      }
    }
    // Dispatching after the synchronized block has exited keeps executor code from running while
    // this object's lock is held.
    if (scheduleForLater) {
      executeSafely(runnable, executor);
    }
  }

  public void drainQueue() {
    TaskNode drainHead;
    synchronized (this) {
      // Only the first call drains; later calls return at once. For tasks added as A, B, C, the
      // list holds C, B, A and runs as A, B, C.
      if (executed) {
        return;
      }
      executed = true;
      drainHead = head;
      head = null;
    }
    // Tasks were pushed onto the front of the list; reverse it to run them in order of addition.
    TaskNode reversed = null;
    while (drainHead != null) {
      TaskNode next = drainHead.next;
      drainHead.next = reversed;
      reversed = drainHead;
      drainHead = next;
    }
    while (reversed != null) {
      executeSafely(reversed.runnable, reversed.executor);
      reversed = reversed.next;
    }
  }

  public static final class TaskNode {
    public final Runnable runnable;
    public final Executor executor;
    public @CheckForNull TaskNode next;

    public TaskNode(Runnable runnable, Executor executor, @CheckForNull TaskNode next) {
      this.runnable = runnable;
      this.executor = executor;
      this.next = next;
    }
  }
}
