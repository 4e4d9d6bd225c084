package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;

import java.io.IOException;

/**
 * A {@link SampleStream} that reads the samples of one track group from its owner's sample
 * queues.
 */
public final class HlsSampleStream implements SampleStream {

  private final SampleQueueOwner sampleQueues;
  private final int trackGroupIndex;

  // -1: not bound yet; -2: no sample queue mapped (fatal); -3: no sample queue mapped (reads end of stream).
  private int sampleQueueIndex;

  /**
   * Creates an instance that loads data corresponding to the specified {@code trackGroupIndex}.
   *
   * @param sampleQueues The owner of the sample queues.
   * @param trackGroupIndex The track group index.
   */
  public HlsSampleStream(SampleQueueOwner sampleQueues, int trackGroupIndex) {
    this.sampleQueues = sampleQueues;
    this.trackGroupIndex = trackGroupIndex;
    sampleQueueIndex = -1;
  }

  private boolean hasValidQueue() {
    return sampleQueueIndex != -1 && sampleQueueIndex != -3
        && sampleQueueIndex != -2;
  }

  @Override
  public boolean isReady() {
    return sampleQueueIndex == -3
        || (hasValidQueue() && sampleQueues.isQueueReady(sampleQueueIndex));
  }

  /**
   * Binds this stream to the sample queue of its track group.
   */
  public void bindSampleQueue() {
    CheckUtils.checkArgument(sampleQueueIndex == -1);
    sampleQueueIndex = sampleQueues.bindQueue(trackGroupIndex);
  }

  public void unbindSampleQueue() {
    if (sampleQueueIndex != -1) {
      sampleQueues.unbindQueue(trackGroupIndex);
      sampleQueueIndex = -1;
    }
  }

  @Override
  public int skipData(long positionUs) {
    return hasValidQueue() ? sampleQueues.skipQueueData(sampleQueueIndex, positionUs) : 0;
  }

  @Override
  public int readData(MediaFormatHolder formatHolder, DecoderInputBuffer buffer,
      int readFlags) {
    if (sampleQueueIndex == -3) {
      buffer.addFlag(4);
      return -4;
    }
    return hasValidQueue() ? sampleQueues.readQueueData(sampleQueueIndex, formatHolder, buffer,
        readFlags) : -3;
  }

  @Override
  public void maybeThrowError() throws IOException {
    if (sampleQueueIndex == -2) {
      throw new SampleQueueMappingException(sampleQueues.getTrackGroups().get(trackGroupIndex)
          .getFormat(0).sampleMimeType);
    } else if (sampleQueueIndex == -1) {
      sampleQueues.maybeThrowError();
    } else if (sampleQueueIndex != -3) {
      sampleQueues.throwErrorForQueue(sampleQueueIndex);
    }
  }

}
