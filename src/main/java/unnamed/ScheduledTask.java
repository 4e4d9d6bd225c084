/*
 * Base for runnable tasks with a retry count and timestamp; Callback2 accepts a subtype.
 */
package unnamed;

public abstract class ScheduledTask extends TaskBase {
    public int retryCount;
    public long timestamp;

    public abstract void execute();

    public interface Callback2<S extends ScheduledTask> {
        void accept(S task);
    }
}
