package unnamed;

/** A reporter whose pending events can be sent later: asks for a delayed send. */
public interface Flushable2 {

    /** Schedules a send of the pending events (3: a timed clean-up instead). */
    void schedule(int batchSize);
}
