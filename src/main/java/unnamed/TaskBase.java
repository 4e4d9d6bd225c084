package unnamed;

/** Base of the SDK's background tasks ({@link ScheduledTask}). */
public abstract class TaskBase {
}
