/*
 * Declares optional callbacks for video renderer events and a dispatcher that delivers each event
 * to one listener on a Handler's thread. Every interface method has an empty default, so
 * implementers override only the events they need. A renderer calls EventDispatcher's dispatch
 * methods on its own thread. Each call captures its arguments in a Runnable posted to the handler,
 * where the matching notify method invokes the listener. Without a listener the dispatcher keeps
 * no handler, and every dispatch does nothing.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.util.Util;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public interface VideoEventListener {

  default void onVideoEnabled(DecoderCounters counters) {}

  default void onVideoDecoderInitialized(
      String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

  default void onVideoInputFormatChanged(
      Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

  default void onDroppedFrames(int count, long elapsedMs) {}

  default void onVideoCodecError(Exception videoCodecError) {}

  default void onVideoDecoderReleased(String decoderName) {}

  default void onVideoDisabled(DecoderCounters counters) {}

  default void onVideoSizeChanged(VideoSize videoSize) {}

  /**
   * renderTimeMs is the elapsedRealtime value captured when the dispatch was made, not when this
   * callback runs.
   */
  default void onRenderedFirstFrame(Object output, long renderTimeMs) {}

  default void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {}

  /**
   * Still invoked, just before onVideoInputFormatChanged, for every input format change.
   */
  @Deprecated
  default void onLegacyInputFormatChanged(Format format) {}

  /** Posts video events to the listener on the given handler. */
  final class EventDispatcher {
    @Nullable private final Handler eventHandler;
    @Nullable private final VideoEventListener listener;

    public EventDispatcher(@Nullable Handler eventHandler, @Nullable VideoEventListener listener) {
      // A handler is required only with a listener; checkNotNull throws if a listener arrives
      // without one. A null eventHandler therefore also means no listener, which every dispatch
      // tests.
      this.eventHandler = listener != null ? Checks.checkNotNull(eventHandler) : null;
      this.listener = listener;
    }

    public void dispatchVideoEnabled(DecoderCounters counters) {
      if (eventHandler != null) {
        eventHandler.post(() -> notifyEnabled(counters));
      }
    }

    public void dispatchDecoderInitialized(
        String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      if (eventHandler != null) {
        eventHandler.post(
            () -> notifyDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs));
      }
    }

    public void dispatchInputFormatChanged(
        Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
      if (eventHandler != null) {
        eventHandler.post(() -> notifyInputFormatChanged(format, decoderReuseEvaluation));
      }
    }

    public void dispatchVideoDisabled(DecoderCounters counters) {
      // Counters are brought up to date on the calling thread before being handed to the handler
      // thread, and notifyDisabled repeats this on the receiving side.
      counters.ensureUpdated();
      if (eventHandler != null) {
        eventHandler.post(() -> notifyDisabled(counters));
      }
    }

    public void dispatchDroppedFrames(int count, long elapsedMs) {
      if (eventHandler != null) {
        eventHandler.post(() -> notifyDroppedFrames(count, elapsedMs));
      }
    }

    public void dispatchRenderedFirstFrame(Object output) {
      if (eventHandler != null) {
        // The timestamp is taken before posting, so handler queueing delay does not shift the
        // reported render time.
        long renderTimeMs = SystemClock.elapsedRealtime();
        eventHandler.post(() -> notifyRenderedFirstFrame(output, renderTimeMs));
      }
    }

    public void dispatchVideoSizeChanged(VideoSize videoSize) {
      if (eventHandler != null) {
        eventHandler.post(() -> notifyVideoSizeChanged(videoSize));
      }
    }

    public void dispatchFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
      if (eventHandler != null) {
        eventHandler.post(() -> notifyFrameProcessingOffset(totalProcessingOffsetUs, frameCount));
      }
    }
    public void dispatchDecoderReleased(String decoderName) {
      if (eventHandler != null) {
        eventHandler.post(() -> notifyDecoderReleased(decoderName));
      }
    }

    /**
     * The exception object itself is posted, and the listener sees it later on the handler thread.
     */
    public void dispatchCodecError(Exception videoCodecError) {
      if (eventHandler != null) {
        eventHandler.post(() -> notifyCodecError(videoCodecError));
      }
    }

    private void notifyEnabled(DecoderCounters counters) {
      // listener is non-null here because notify methods run only from posts made when
      // eventHandler is non-null, and the constructor sets eventHandler only with a listener.
      Util.castNonNull(listener).onVideoEnabled(counters);
    }

    private void notifyDecoderInitialized(
        String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      Util.castNonNull(listener)
          .onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    private void notifyInputFormatChanged(
        Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
      // Listeners overriding either the deprecated or the current callback are served, with the
      // legacy one called first.
      Util.castNonNull(listener).onLegacyInputFormatChanged(format);
      Util.castNonNull(listener).onVideoInputFormatChanged(format, decoderReuseEvaluation);
    }

    private void notifyDroppedFrames(int count, long elapsedMs) {
      Util.castNonNull(listener).onDroppedFrames(count, elapsedMs);
    }

    private void notifyDisabled(DecoderCounters counters) {
      // Calling this again on the handler thread means the listener reads up-to-date counter
      // values.
      counters.ensureUpdated();
      Util.castNonNull(listener).onVideoDisabled(counters);
    }

    private void notifyRenderedFirstFrame(Object output, long renderTimeMs) {
      Util.castNonNull(listener).onRenderedFirstFrame(output, renderTimeMs);
    }

    private void notifyVideoSizeChanged(VideoSize videoSize) {
      Util.castNonNull(listener).onVideoSizeChanged(videoSize);
    }

    private void notifyFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
      Util.castNonNull(listener).onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount);
    }

    private void notifyDecoderReleased(String decoderName) {
      Util.castNonNull(listener).onVideoDecoderReleased(decoderName);
    }

    private void notifyCodecError(Exception videoCodecError) {
      Util.castNonNull(listener).onVideoCodecError(videoCodecError);
    }
  }
}
