/*
 * An ExoPlayer renderer that reads camera-motion samples and hands rotation values to a
 * SensorListener. The player supplies the listener through message type 8. Each render call reads
 * samples up to 100 ms past the playback position. Each 16-byte sample is turned into three floats
 * and delivered with its time minus the stream offset. A position reset and disabling both tell
 * the listener to reset.
 */
package unnamed;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

/**
 * A renderer that parses the camera motion track.
 */
public final class CameraMotionRenderer extends BaseRenderer {

  private static final String TAG = "CameraMotionRenderer";

  private static final int SAMPLE_WINDOW_US = 100000; // 100ms.

  private final DecoderInputBuffer inputBuffer;
  private final ParsableByteArray scratch;

  private long offsetUs;
  @Nullable
  private SensorListener listener;
  private long lastSampleTimeUs;

  public CameraMotionRenderer() {
    super(6);
    inputBuffer = new DecoderInputBuffer(1);
    scratch = new ParsableByteArray();
  }

  @Override
  public String getName() {
    return TAG;
  }

  @Override
  public int supportsFormat(Format format) {
    // Only this exact MIME type gets a nonzero capability; any other format, including one with a
    // null MIME type, gets 0.
    return "application/x-camera-motion".equals(format.sampleMimeType)
        ? RendererCapabilities.create(4)
        : RendererCapabilities.create(0);
  }

  @Override
  public boolean isReady() {
    // Returns true unconditionally; readiness does not depend on having read any sample.
    return true;
  }

  @Override
  public boolean isEnded() {
    return hasReadStreamToEnd();
  }

  @Override
  public void handleMessage(int messageType, @Nullable Object message)
      throws ExoPlaybackException {
    if (messageType == 8) {
      // A null message clears the listener; a message of another type throws ClassCastException.
      listener = (SensorListener) message;
    } else {
      super.handleMessage(messageType, message);
    }
  }

  @Override
  public void onPositionReset(long positionUs, boolean joining) {
    // Setting MIN_VALUE makes the read loop's time check pass after a seek, so reading restarts
    // from the new position.
    lastSampleTimeUs = Long.MIN_VALUE;
    resetListener();
  }

  @Override
  public void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs) {
    // The stored offset is subtracted from sample times. Example: a sample at 5,100,000 us with an
    // offset of 100,000 is delivered as 5,000,000.
    this.offsetUs = offsetUs;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {
    // Keep reading data until rendererTimeUs.
    while (!hasReadStreamToEnd() && lastSampleTimeUs < positionUs + SAMPLE_WINDOW_US) {
      inputBuffer.clear();
      int result =
          readSource(getFormatHolder(), inputBuffer, 0);
      // Any result other than -4, or an end-of-stream buffer, ends reading for this call.
      if (result != -4 || inputBuffer.isEndOfStream()) {
        break;
      }
      // The time advances even without a listener, so samples are consumed and dropped. Example:
      // at position 1,000,000 reading stops once a sample reaches 1,100,000.
      lastSampleTimeUs = inputBuffer.timeUs;
      // Decode-only samples are read past without reaching the listener.
      if (listener != null && !inputBuffer.isDecodeOnly()) {
        inputBuffer.flip();
        ByteBuffer buffer = Util.castNonNull(inputBuffer.data);
        float[] rotation = parseMotion(buffer);
        if (rotation == null) {
          // A sample of the wrong size is skipped, and the loop goes on to the next sample.
          continue;
        }
        Util.castNonNull(listener)
                .onData(
                        lastSampleTimeUs - offsetUs,
                        rotation);
      }
    }
  }

  @Override
  public void onDisabled() {
    resetListener();
  }

  @Nullable
  private float[] parseMotion(ByteBuffer buffer) {
    // A valid sample is exactly four 4-byte values; any other size yields null.
    if (buffer.remaining() != 16) {
      return null;
    }

    scratch.reset(buffer.array(), buffer.limit());
    // Skip the first 4 bytes in the reset buffer.
    scratch.skipBytes(buffer.arrayOffset() + 4);
    // Take last 3 floats in the 4*4 bytes buffer as camera motion.
    float[] cameraMotion = new float[3];
    for (int i = 0; i < 3; i++) {
      // Each little-endian int is reinterpreted bit for bit as an IEEE float.
      cameraMotion[i] = Float.intBitsToFloat(scratch.readLittleEndianInt());
    }
    return cameraMotion;
  }

  /**
   * Does nothing when no listener has been set.
   */
  private void resetListener() {
    if (listener != null) {
      listener.onReset();
    }
  }
}
