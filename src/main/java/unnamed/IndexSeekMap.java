package unnamed;

import com.google.android.exoplayer2.util.LongArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import androidx.annotation.VisibleForTesting;

/**
 * 基于关键帧索引的 {@link SeekMap} 实现。提取过程中通过 {@link #addSeekPoint(long, long)}
 * 添加关键帧的时间与字节位置；与上一个点的时间差小于 {@link #SEEK_TOLERANCE_US} 的点会被忽略。
 * 时长可以通过 {@link #setDurationUs(long)} 更新。
 */
public final class IndexSeekMap implements SeekableSource {

  @VisibleForTesting
  public static final long SEEK_TOLERANCE_US = 100000L;

  private final LongArray timesUs;
  private final LongArray positions;
  private long durationUs;
  private final long dataLength;

  /**
   * @param durationUs The duration of the media stream in microseconds.
   * @param position The position of the first keyframe.
   * @param dataLength The length of the media source in bytes.
   */
  public IndexSeekMap(long durationUs, long position, long dataLength) {
    this.durationUs = durationUs;
    this.dataLength = dataLength;
    timesUs = new LongArray();
    positions = new LongArray();
    timesUs.add(0L);
    positions.add(position);
  }

  /**
   * Returns whether the given time is close to the last seek point time.
   *
   * @param timeUs The time in microseconds.
   */
  public boolean isNearLastTimeUs(long timeUs) {
    return (timeUs - timesUs.get(timesUs.size() - 1)) < SEEK_TOLERANCE_US;
  }

  /**
   * Sets the duration of the media stream.
   *
   * @param durationUs The duration in microseconds.
   */
  public void setDurationUs(long durationUs) {
    this.durationUs = durationUs;
  }

  /**
   * Adds a seek point unless it is close to the last one.
   *
   * @param timeUs The time of the keyframe in microseconds.
   * @param position The position of the keyframe in the file or stream.
   */
  public void addSeekPoint(long timeUs, long position) {
    if (!isNearLastTimeUs(timeUs)) {
      timesUs.add(timeUs);
      positions.add(position);
    }
  }

  @Override
  public long getDataLength() {
    return dataLength;
  }

  @Override
  public long getTimeUsForPosition(long position) {
    return timesUs.get(Util.binarySearchFloor(positions, position, true, true));
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs.get(index), positions.get(index));
    if (seekPoint.timeUs == timeUs || index == timesUs.size() - 1) {
      return new SeekMap.SeekPoints(seekPoint);
    } else {
      return new SeekMap.SeekPoints(
          seekPoint, new SeekPoint(timesUs.get(index + 1), positions.get(index + 1)));
    }
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }
}
