/*
 * Time-ordered FIFO kept in parallel circular arrays, with head marking the oldest slot and size
 * the count. put clears everything when the new time is not later than the newest stored one, so
 * times rise from head onward, and take and takeOlderThan drain from the head relying on that
 * order. Every public method is synchronized.
 */
package unnamed;

import com.google.common.base.Preconditions;
import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * 按时间戳存储值的循环队列，容量不足时翻倍扩容。
 */
public final class TimedRingBuffer<V> {

    private static final int DEFAULT_CAPACITY = 10;

    private long[] times;
    private V[] values;
    private int size;
    private int head;

    public TimedRingBuffer() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * Capacity must be positive: with zero, grow doubles to zero and the modulo in append divides
     * by zero.
     */
    public TimedRingBuffer(int capacity) {
        times = new long[capacity];
        values = newArray(capacity);
    }

    private static <V> V[] newArray(int capacity) {
        return (V[]) new Object[capacity];
    }

    private void evictExpired(long maxExpiry) {
        if (size > 0) {
            // Slot of the newest entry; head 3, size 4 and length 5 give 1.
            int index = (head + size - 1) % values.length;
            long lastExpiry = times[index];
            if (maxExpiry <= lastExpiry) {
                clear();
            }
        }
    }

    @Nullable
    private V popOlderThan(long expiry, boolean assumeMax) {
        long lastDiff = Long.MAX_VALUE;
        V returnVale = null;
        while (size > 0) {
            long diff = expiry - times[head];
            // Entries at or before expiry are always removed, and the newest of them is returned.
            // Without assumeMax, one later entry is also taken if strictly closer: for times 10,
            // 20, 30, expiry 28 returns the value at 30 (2 < 8), while expiry 25 returns the value
            // at 20 (5 is not < 5). A taken later entry leaves lastDiff negative, which ends the
            // loop.
            if ((diff >= 0) || (!assumeMax && -diff < lastDiff)) {
                lastDiff = diff;
                returnVale = removeFirst();
            } else {
                break;
            }
        }

        return returnVale;
    }

    private void append(long expiry, V value) {
        int index = (head + size) % values.length;
        times[index] = expiry;
        values[index] = value;
        size += 1;
    }

    private void grow() {
        int capacity = values.length;
        if (size < capacity) {
            return;
        }

        int newCapacity = capacity * 2;
        long[] newTimes = new long[newCapacity];
        V[] newValues = newArray(newCapacity);

        // Unrolls the wrapped contents: with capacity 4 and head 2, slots 2 and 3, then 0 and 1,
        // land in new slots 0 to 3.
        int firstIncompleteSetLength = capacity - head;
        System.arraycopy(times, head, newTimes, 0, firstIncompleteSetLength);
        System.arraycopy(values, head, newValues, 0, firstIncompleteSetLength);

        if (head > 0) {
            System.arraycopy(times, 0, newTimes, firstIncompleteSetLength, head);
            System.arraycopy(values, 0, newValues, firstIncompleteSetLength, head);
        }

        times = newTimes;
        values = newValues;
        head = 0;
    }

    @Nullable
    private V removeFirst() {
        // Throws IllegalStateException when empty; poll checks size first and returns null
        // instead.
        Preconditions.checkState(size > 0);

        V popped = values[head];
        values[head] = null;

        head = (head + 1) % values.length;

        size -= 1;
        return popped;
    }

    public synchronized void put(long expiry, V value) {
        evictExpired(expiry);
        grow();
        append(expiry, value);
    }

    @Nullable
    public synchronized V take(long now) {
        return popOlderThan(now, true);
    }

    public synchronized int size() {
        return size;
    }

    public synchronized void clear() {
        head = 0;
        size = 0;
        Arrays.fill(values, null);
    }

    @Nullable
    public synchronized V poll() {
        return (size == 0) ? (null) : (removeFirst());
    }

    @Nullable
    public synchronized V takeOlderThan(long expiry) {
        return popOlderThan(expiry, false);
    }
}
