package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.TreeSet;

/**
 * A queue of {@link BaseApiClient} objects ordered by their {@code sequenceNumber}, which
 * may wrap around. Entries are polled in sequence order. An entry that is not the next
 * expected one is only released once its time has been reached.
 */
public final class ThrottleQueue {

  /**
   * A wrapper around a {@link BaseApiClient} that is scheduled to be polled from the
   * queue at specific time.
   */
  public static final class Entry {
    /** The client. */
    public final BaseApiClient request;
    /** The time, in milliseconds, at which the client should be polled from the queue. */
    public final long time;

    public Entry(BaseApiClient request, long time) {
      this.request = request;
      this.time = time;
    }
  }

  private static final int maxQueueSize = 5000;

  /**
   * Largest distance between {@link BaseApiClient#sequenceNumber} values that is still
   * treated as a small step rather than a leap or a wrap-around.
   */
  @VisibleForTesting
  public static final int wrapThreshold = 1000;

  private final TreeSet<Entry> entries;

  // All accesses to mutable instance data must be locked on 'this'.
  @GuardedBy("this") private boolean started;
  @GuardedBy("this") private int currentKey;
  @GuardedBy("this") private int lastTag;

  public ThrottleQueue() {
    this.entries = new TreeSet<>((o1, o2) -> compareWrapped(o1.request.sequenceNumber, o2.request.sequenceNumber));
    reset();
  }

  private synchronized void addEntry(Entry entry) {
    lastTag = entry.request.sequenceNumber;
    entries.add(entry);
  }

  private static int compareWrapped(int o1, int o2) {
    int result = o1 - o2;
    if (Math.abs(result) > wrapThreshold) {
      final int max = Math.max(o1, o2);
      final int min = Math.min(o1, o2);
      int wrapped = min - max + 65535;
      if (wrapped < wrapThreshold) {
        // The smaller value has wrapped around, so it is actually the newer one.
        return o1 >= o2 ? -wrapped : wrapped;
      }
    }
    return result;
  }

  public synchronized void reset() {
    entries.clear();
    started = false;
    currentKey = -1;
    lastTag = -1;
  }

  /**
   * Returns {@code true} if the {@link BaseApiClient} was enqueued, or {@code false}
   * if not.
   *
   * <p>On the first offer after a reset, the element's {@code sequenceNumber} sets the
   * point from which elements can be polled. Later elements must come after the last
   * polled one; an element far from the expected next one restarts the queue.
   */
  public synchronized boolean offer(BaseApiClient entry, long time) {
    if (entries.size() >= maxQueueSize) {
      throw new IllegalStateException("Queue size limit of " + maxQueueSize + " reached.");
    }

    int entryTag = entry.sequenceNumber;

    if (!started) {
      // Start by resetting any leftover data, then enqueue.
      reset();
      currentKey = BaseApiClient.previousSequenceNumber(entryTag);
      started = true;
      addEntry(new Entry(entry, time));
      return true;
    }

    boolean started = Math.abs(compareWrapped(entryTag, BaseApiClient.nextSequenceNumber(lastTag))) < wrapThreshold;
    if (started) {
      // We're already going, so we only can add entries that are "ahead" of the current position.
      if (compareWrapped(entryTag, currentKey) > 0) {
        // We'll reject duplicate tags.
        addEntry(new Entry(entry, time));
        return true;
      }
    } else {
      // We restart immediately because we've crossed over the threshold.
      currentKey = BaseApiClient.previousSequenceNumber(entryTag);

      // Drop any old entries, start over, add this entry.
      entries.clear();
      addEntry(new Entry(entry, time));
      return true;
    }
    return false;
  }

  /**
   * Returns the next queued {@link BaseApiClient} if it directly follows the last polled
   * one or its time is less than or equal to {@code now}; otherwise, or if the queue is
   * empty, returns {@code null}.
   */
  @Nullable
  public synchronized BaseApiClient poll(long now) {
    if (entries.isEmpty()) {
      // Empty queue means we don't have enough to move.
      return null;
    }

    Entry entry = entries.first();
    int entryTag = entry.request.sequenceNumber;

    if (entryTag != BaseApiClient.nextSequenceNumber(currentKey) && now < entry.time) {
      // If we're not at the current position and the entry's time is in the future,
      // we're done here.
      return null;
    }

    entries.pollFirst();
    currentKey = entryTag;
    return entry.request;
  }
}
