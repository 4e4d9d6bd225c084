/*
 * A contract that CompositeTimedTask uses to move several timed tasks forward, ask whether any of
 * them has work due, and run them up to a given time.
 */
package unnamed;

/** A task that runs work due up to a time, as {@link CompositeTimedTask} combines them. */
public interface TimedTask {

    void advanceAll(long endTimeExclusive);

    boolean isAnyReady();

    boolean runUntil(long endTime);

    /** The earliest time at which work is due, or {@link Long#MIN_VALUE} when none is. */
    long getEarliestDeadline();

    /** The earliest time that this task has reached, or {@link Long#MIN_VALUE} when unknown. */
    long getEarliestTime();
}
