/*
 * Plays a child MediaSource repeatedly, either a fixed number of times or endlessly when the count
 * is Integer.MAX_VALUE. For a finite count, RepeatedTimeline presents the child timeline
 * concatenated repeatCount times. Each period request is translated to the child's own period uid,
 * and both ids are recorded so child events and releases map back. For the endless case,
 * InfiniteTimeline keeps the child's ids and makes window navigation wrap around, so ids pass
 * through unchanged.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.AbstractConcatenatedTimeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.ForwardingTimeline;
import com.google.android.exoplayer2.source.MaskingMediaPeriod;
import com.google.android.exoplayer2.source.MaskingMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.common.base.Preconditions;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class RepeatingMediaSource extends CompositeMediaSource<Void> {
    /**
     * Wrapped in a MaskingMediaSource so that a timeline and periods are available before the
     * child is prepared.
     */
    private final MaskingMediaSource childSource;
    /**
     * Always positive. Integer.MAX_VALUE selects endless playback instead of a concatenated
     * timeline.
     */
    private final int repeatCount;
    /**
     * Maps the child-level id used to create a period back to the concatenated id the player asked
     * for. It is read when child events are translated.
     */
    private final Map<MediaSource.MediaPeriodId, MediaSource.MediaPeriodId> periodIdMap;
    /**
     * Maps each created period to its child-level id, so releasePeriod can remove the matching
     * periodIdMap entry.
     */
    private final Map<MediaPeriod, MediaSource.MediaPeriodId> reverseIdMap;

    public static final class InfiniteTimeline extends ForwardingTimeline {
        public InfiniteTimeline(Timeline timeline) {
            super(timeline);
        }

        // Wraps around to the first window when the end is reached.
        @Override
        public int getNextWindowIndex(int i, int i2, boolean z) {
            int nextWindowIndex = timeline.getNextWindowIndex(i, i2, z);
            return nextWindowIndex == C.INDEX_UNSET ? getFirstWindowIndex(z) : nextWindowIndex;
        }

        // Wraps around to the last window when the start is reached.
        @Override
        public int getPreviousWindowIndex(int i, int i2, boolean z) {
            int previousWindowIndex = timeline.getPreviousWindowIndex(i, i2, z);
            return previousWindowIndex == C.INDEX_UNSET ? getLastWindowIndex(z) : previousWindowIndex;
        }
    }

    /**
     * Each child index is one repetition of the same timeline. For example, with 3 periods and
     * loopCount 4, there are 12 periods; period 7 belongs to child 7 / 3 = 2, whose first period
     * is 2 * 3 = 6.
     */
    public static final class RepeatedTimeline extends AbstractConcatenatedTimeline {
        private final Timeline timeline;
        private final int periodCount;
        private final int windowCount;
        private final int loopCount;

        public RepeatedTimeline(Timeline timeline, int i) {
            // Children are the loopCount repetitions, played in order without shuffling.
            super(false, new ShuffleOrder.UnshuffledShuffleOrder(i));
            boolean z = false;
            this.timeline = timeline;
            periodCount = timeline.getPeriodCount();
            windowCount = timeline.getWindowCount();
            this.loopCount = i;
            // An empty timeline skips the check. Otherwise, for example with 2 periods, the count
            // may be at most Integer.MAX_VALUE / 2.
            if(periodCount > 0) {
                // The total period count must fit into an int.
                if(i <= Integer.MAX_VALUE / periodCount) {
                    z = true;
                }
                Preconditions.checkArgument(z, "LoopingMediaSource contains too many periods");
            }
        }

        @Override
        public int getChildIndexByPeriodIndex(int i) {
            return i / periodCount;
        }

        @Override
        public int getChildIndexByWindowIndex(int i) {
            return i / windowCount;
        }

        @Override
        public int getFirstWindowIndexByChildIndex(int i) {
            return i * windowCount;
        }

        @Override
        public int getPeriodCount() {
            return periodCount * loopCount;
        }

        @Override
        public Object getChildUidByChildIndex(int i) {
            // A child's uid is its repetition index, boxed as an Integer.
            return i;
        }

        @Override
        public int getWindowCount() {
            return windowCount * loopCount;
        }

        @Override
        public int getChildIndexByChildUid(Object obj) {
            // Any uid that is not an Integer is reported as INDEX_UNSET.
            if(!(obj instanceof Integer)) {
                return C.INDEX_UNSET;
            }
            return (Integer) obj;
        }

        @Override
        public int getFirstPeriodIndexByChildIndex(int i) {
            return i * periodCount;
        }

        @Override
        public Timeline getTimelineByChildIndex(int i) {
            // Every repetition returns the same underlying timeline.
            return timeline;
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId periodId, Allocator allocator, long j) {
        // In endless mode, ids already match the child's, so no mapping is recorded.
        if(repeatCount == Integer.MAX_VALUE) {
            return childSource.createPeriod(periodId, allocator, j);
        }
        // Strips the concatenated uid down to the child's period uid before the child creates the
        // period.
        MediaSource.MediaPeriodId copyWithPeriodUid = periodId.copyWithPeriodUid(AbstractConcatenatedTimeline.getChildPeriodUidFromConcatenatedUid(periodId.periodUid));
        periodIdMap.put(copyWithPeriodUid, periodId);
        MaskingMediaPeriod createPeriod = childSource.createPeriod(copyWithPeriodUid, allocator, j);
        reverseIdMap.put(createPeriod, copyWithPeriodUid);
        return createPeriod;
    }

    @Override
    public MediaItem getMediaItem() {
        return childSource.getMediaItem();
    }

    @Override
    @Nullable
    public Timeline getInitialTimeline() {
        // Chooses the timeline wrapper by the same rule as onChildSourceInfoRefreshed, so the
        // placeholder and refreshed timelines have the same shape.
        return repeatCount != Integer.MAX_VALUE ? new RepeatedTimeline(childSource.getTimeline(), repeatCount) : new InfiniteTimeline(childSource.getTimeline());
    }

    @Override
    public void onChildSourceInfoRefreshed(Void unused, MediaSource mediaSource, Timeline timeline) {
        // Each child timeline update is rewrapped before being published as this source's
        // timeline.
        refreshSourceInfo(repeatCount != Integer.MAX_VALUE ? new RepeatedTimeline(timeline, repeatCount) : new InfiniteTimeline(timeline));
    }

    @Override
    public void prepareSourceInternal(@Nullable TransferListener transferListener) {
        super.prepareSourceInternal(transferListener);
        // The single child needs no id, so null fills the Void id type.
        prepareChildSource(null, childSource);
    }

    @Override
    @Nullable
    public MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(Void unused, MediaSource.MediaPeriodId periodId) {
        // Returns null for a child id with no recorded mapping in finite mode.
        return repeatCount != Integer.MAX_VALUE ? periodIdMap.get(periodId) : periodId;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        childSource.releasePeriod(mediaPeriod);
        // The period is released by the child first. The id mappings are then dropped only if this
        // source recorded them.
        MediaSource.MediaPeriodId remove = reverseIdMap.remove(mediaPeriod);
        if(remove != null) {
            periodIdMap.remove(remove);
        }
    }

    public RepeatingMediaSource(MediaSource mediaSource) {
        // Defaults to endless repetition.
        this(mediaSource, Integer.MAX_VALUE);
    }

    public RepeatingMediaSource(MediaSource mediaSource, int i) {
        // Throws IllegalArgumentException for zero or negative counts.
        Preconditions.checkArgument(i > 0);
        childSource = new MaskingMediaSource(mediaSource, false);
        repeatCount = i;
        periodIdMap = new HashMap<>();
        reverseIdMap = new HashMap<>();
    }

    @Override
    public boolean isSingleWindow() {
        // The repeated or wrapped timeline can expose more than one window, so this is false.
        return false;
    }
}
