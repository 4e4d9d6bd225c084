/*
 * Maps sample timestamps onto a shared timeline by adding an offset that the first sample fixes,
 * and can first resolve wrap-around of 90 kHz tick values at 2^33. reset sets the start time, and
 * the first unwrap derives the offset and wakes threads blocked in waitForOffset. The instance
 * monitor guards all mutable state, while a ThreadLocal lets one thread supply its own start time
 * while the start is the END_OF_SOURCE_TIMESTAMP marker.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.common.base.Preconditions;
import androidx.annotation.GuardedBy;

public final class TimestampTracker {

    private static final long PTS_WRAP_MODULUS = 0x200000000L;

    public static final long END_OF_SOURCE_TIMESTAMP = 0x7FFFFFFFFFFFFFFEL;

    public static final long MAX_TIMESTAMP = 0x7FFFFFFFFFFFFFFFL;

    private final ThreadLocal<Long> threadTimestamp;

    @GuardedBy("this")
    private long lastSampleTimestamp;
    @GuardedBy("this")
    private long currentTimestamp;
    @GuardedBy("this")
    private long timestampOffset;

    public TimestampTracker(long value) {
        threadTimestamp = new ThreadLocal<>();
        reset(value);
    }

    /**
     * Multiplies by 1,000,000 and then divides by 90,000, turning 90 kHz ticks into microseconds;
     * for example, 90,000 gives 1,000,000.
     */
    public static long usToPts(long hashedKey) {
        long value = ((hashedKey * 1000000L) / 90000L);
        return value;
    }

    public static long wrapPts(long applicationNameArg) {
        long value = (ptsToUs(applicationNameArg) % PTS_WRAP_MODULUS);
        return value;
    }

    /**
     * Scales microseconds to 90 kHz ticks and truncates; for example, 1,000,000 gives 90,000.
     */
    public static long ptsToUs(long applicationNameArg) {
        long value = (((applicationNameArg * 90000L) / 1000000L));
        return value;
    }

    public synchronized long unwrap(long applicationNameArg) {
        if (applicationNameArg == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        // Example: a currentTimestamp of 1,000,000 and a first sample of 400,000 give an offset of
        // 600,000, so that sample maps to 1,000,000 and a later 450,000 maps to 1,050,000.
        if (timestampOffset == C.TIME_UNSET) {
            long value = (currentTimestamp == END_OF_SOURCE_TIMESTAMP ? Preconditions.checkNotNull(threadTimestamp.get()) : currentTimestamp);
            timestampOffset = value - applicationNameArg;
            notifyAll();
        }
        lastSampleTimestamp = applicationNameArg;
        return applicationNameArg + timestampOffset;
    }

    public synchronized long getTimestamp() {
        long value = (lastSampleTimestamp != C.TIME_UNSET ? lastSampleTimestamp + timestampOffset : getRawTimestamp());
        return value;
    }

    public synchronized void waitForOffset(boolean forceSyncArg, long applicationNameArg) throws InterruptedException {
        // With forceSyncArg, the caller's value becomes this thread's start for unwrap; otherwise
        // the thread blocks until another thread's unwrap sets the offset.
        Preconditions.checkState(currentTimestamp == END_OF_SOURCE_TIMESTAMP);
        if (timestampOffset != C.TIME_UNSET) {
            return;
        }
        if (forceSyncArg) {
            threadTimestamp.set(applicationNameArg);
        } else {
            while (timestampOffset == C.TIME_UNSET) {
                wait();
            }
        }
    }

    public synchronized long getRawTimestamp() {
        if (currentTimestamp == Long.MAX_VALUE || currentTimestamp == END_OF_SOURCE_TIMESTAMP) {
            return C.TIME_UNSET;
        }
        return currentTimestamp;
    }

    public synchronized void reset(long applicationNameArg) {
        currentTimestamp = applicationNameArg;
        // Long.MAX_VALUE means pass-through, since an offset of 0 leaves unwrap input unchanged.
        timestampOffset = applicationNameArg == Long.MAX_VALUE ? 0L : C.TIME_UNSET;
        lastSampleTimestamp = C.TIME_UNSET;
    }

    public synchronized long adjustWrapAround(long timestampUsArg) {
        if (timestampUsArg == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        // Chooses the wrap count that puts the new tick value nearest the last sample in ticks.
        // Example: a last sample of 8,589,934,000 and a new value of 100 give a count of
        // (8,589,934,000 + 2^32) / 2^33 = 1 and candidates 100 and 8,589,934,692; the second is
        // 692 away and is chosen.
        if (lastSampleTimestamp != C.TIME_UNSET) {
            long value = (ptsToUs(lastSampleTimestamp));
            long value2 = (((value + 0x100000000L) / PTS_WRAP_MODULUS));
            long value3 = ((value2 - 1) * PTS_WRAP_MODULUS) + timestampUsArg;
            long value4 = (value2 * PTS_WRAP_MODULUS) + timestampUsArg;
            timestampUsArg = Math.abs(value3 - value) < Math.abs(value4 - value) ? value3 : value4;
        }
        return unwrap(usToPts(timestampUsArg));
    }

    public synchronized long getTimestampOffset() {
        return timestampOffset;
    }
}
