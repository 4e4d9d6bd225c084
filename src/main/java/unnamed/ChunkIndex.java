/*
 * Parallel arrays describe consecutive media chunks by byte size, file offset, start time and
 * duration, and index i refers to the same chunk in each array. getSeekPoints maps a target time
 * to the chunk that starts at or before it through a floor binary search over the start times, and
 * returns either that chunk's start or the pair of chunk starts around the target.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import java.util.Arrays;

public final class ChunkIndex implements SeekMap {

    public final int length;

    public final int[] sizes;

    public final long[] offsets;

    public final long[] durationsUs;

    public final long[] timeUs;

    private final long durationUs;

    /**
     * The arrays are stored as given, not copied, and must have equal length with start times
     * ascending for the binary search to hold.
     */
    public ChunkIndex(
            int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timeUs = timesUs;
        length = sizes.length;
        if (length > 0) {
            // For example, start times {0, 2000000} and durations {2000000, 1500000} give 1500000
            // + 2000000 = 3500000 µs.
            durationUs = durationsUs[length - 1] + timesUs[length - 1];
        } else {
            durationUs = 0;
        }
    }

    @Override
    public String toString() {
        return "ChunkIndex(length="
                + length
                + ", sizes="
                + Arrays.toString(sizes)
                + ", offsets="
                + Arrays.toString(offsets)
                + ", timeUs="
                + Arrays.toString(timeUs)
                + ", durationsUs="
                + Arrays.toString(durationsUs)
                + ")";
    }

    public int timeToIndex(long timeUs) {
        // Returns the last index whose start time is at or before timeUs, and 0 when timeUs is
        // before the first chunk.
        return Util.binarySearchFloor(this.timeUs, timeUs, true, true);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        int targetIndex = timeToIndex(timeUs);
        SeekPoint seekPoint = new SeekPoint(this.timeUs[targetIndex], offsets[targetIndex]);
        // With starts {0, 2s, 4s}, a target of 3s floors to index 1; since 2s < 3s and index 1 is
        // not the last chunk, the points 2s and 4s are both returned.
        if (seekPoint.timeUs >= timeUs || targetIndex == length - 1) {
            return new SeekMap.SeekPoints(seekPoint);
        } else {
            SeekPoint seekPoint2 =
                    new SeekPoint(this.timeUs[targetIndex + 1], offsets[targetIndex + 1]);
            return new SeekMap.SeekPoints(seekPoint, seekPoint2);
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
