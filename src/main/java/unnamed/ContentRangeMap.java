/*
 * Maps between playback time and byte position for a stream taken to have a constant bitrate, so
 * time grows linearly with bytes after startPosition. The constructor derives the remaining length
 * and the total duration once from contentLength. getSeekPoints turns a target time into a byte
 * offset, rounds it down to a block boundary and clamps it to the data, then turns that offset
 * back into a time. When the rounded point falls before the target, it also offers the next block
 * as a second point.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

/**
 * 按恒定比特率在时间与字节位置之间换算的 {@link SeekMap} 实现。
 */
public class ContentRangeMap implements SeekMap {

  private final long contentLength;
  private final long startPosition;
  private final long remainingLength;
  private final int bitrate;
  private final int blockSize;
  private final boolean forceChunked;
  private final long durationUs;

  /**
   * 构造映射，长度未知时不允许跳转。
   *
   * @param contentLength 输入的总长度（字节），未知时为 -1。
   * @param startPosition 数据在流中开始的字节位置。
   * @param bitrate 媒体内容的平均比特率。
   * @param blockSize 每个块的大小（字节），未知时为 -1。
   */
  public ContentRangeMap(long contentLength, long startPosition, int bitrate, int blockSize) {
    this(contentLength, startPosition, bitrate, blockSize, false);
  }

  /**
   * 构造映射。
   *
   * @param contentLength 输入的总长度（字节），未知时为 -1。
   * @param startPosition 数据在流中开始的字节位置。
   * @param bitrate 媒体内容的平均比特率。
   * @param blockSize 每个块的大小（字节），未知时为 -1。
   * @param forceChunked 为 true 时，即使长度未知也允许跳转。
   */
  public ContentRangeMap(
      long contentLength,
      long startPosition,
      int bitrate,
      int blockSize,
      boolean forceChunked) {
    this.contentLength = contentLength;
    this.startPosition = startPosition;
    // An unset block size becomes 1, so positions are not rounded and alignedPosition never
    // divides by -1.
    this.blockSize = blockSize == C.LENGTH_UNSET ? 1 : blockSize;
    this.bitrate = bitrate;
    this.forceChunked = forceChunked;

    // A length of -1 means unknown: the duration stays unset and remainingLength keeps -1, which
    // isSeekable and getSeekPoints treat as the unknown-length flag.
    if (contentLength == -1L) {
      remainingLength = -1L;
      durationUs = C.TIME_UNSET;
    } else {
      remainingLength = contentLength - startPosition;
      // Example: contentLength 1,000,000, startPosition 0 and bitrate 128,000 give 8,000,000 ×
      // 1,000,000 / 128,000 = 62,500,000 µs.
      durationUs = toDurationUs(contentLength, startPosition, bitrate);
    }
  }

  @Override
  public boolean isSeekable() {
    return remainingLength != -1L || forceChunked;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  public long getTimeUsForPosition(long position) {
    return toDurationUs(position, startPosition, bitrate);
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // With no known length and no forceChunked, the only point offered is the start of the data at
    // time 0.
    if (remainingLength == -1L && !forceChunked) {
      return new SeekMap.SeekPoints(new SeekPoint(0L, startPosition));
    }
    long position = alignedPosition(timeUs);
    long seekTimeUs = getTimeUsForPosition(position);
    SeekPoint seekPoint = new SeekPoint(seekTimeUs, position);
    // 对齐后的点早于目标时间时，再给出下一个块作为第二个候选点
    if (remainingLength != -1L && seekTimeUs < timeUs) {
      // The second point is added only when the next block still starts before contentLength.
      if (blockSize + position < contentLength) {
        long nextPosition = position + blockSize;
        long nextTimeUs = getTimeUsForPosition(nextPosition);
        SeekPoint nextSeekPoint = new SeekPoint(nextTimeUs, nextPosition);
        return new SeekMap.SeekPoints(seekPoint, nextSeekPoint);
      }
    }
    return new SeekMap.SeekPoints(seekPoint);
  }

  private long alignedPosition(long timeUs) {
    // Example: timeUs 1,000,000 at bitrate 128,000 needs 16,000 bytes, and with blockSize 418 that
    // rounds down to 38 × 418 = 15,884.
    long requiredLength = timeUs * bitrate / (8L * 1000000L);
    long position = (requiredLength / blockSize) * blockSize;

    if (remainingLength != -1L) {
      // The clamp keeps the result at the start of the last full block or earlier. The max below
      // keeps it from going negative when the data is shorter than one block or timeUs is
      // negative.
      position = Math.min(position, remainingLength - blockSize);
    }

    return Math.max(position, 0) + startPosition;
  }

  private static long toDurationUs(long position, long startPosition, int bitrate) {
    // Positions before startPosition count as time 0.
    return (8L * 1000000L * Math.max(0, position - startPosition)) / bitrate;
  }
}
