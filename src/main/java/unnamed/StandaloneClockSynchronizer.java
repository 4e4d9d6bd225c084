package unnamed;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.util.StandaloneMediaClock;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

/**
 * Supplies the playback position from either a free-running standalone clock or the media clock of
 * one enabled renderer. Callers forward start/stop/resetPosition and renderer enable/disable
 * events, then call syncAndGetPositionUs. That method picks the clock to trust, keeps the
 * standalone clock aligned to the renderer clock and reports parameter changes to the listener.
 * Playback parameters set here go to the renderer clock first, and the values it settles on are
 * copied to the standalone clock.
 */
public final class StandaloneClockSynchronizer implements MediaClock {

  public interface PlaybackParametersListener {

    void onPlaybackParametersChanged(PlaybackParameters newPlaybackParameters);
  }

  private final PlaybackParametersListener listener;
  private final StandaloneMediaClock standaloneClock;

  private @Nullable Renderer readingRenderer;
  private @Nullable MediaClock rendererClock;

  /**
   * Mirrors start/stop so that syncClocks restarts the standalone clock only while playback is
   * started.
   */
  private boolean started;
  /**
   * Starts true and becomes false only in syncClocks, once the renderer clock has caught up with
   * the standalone position.
   */
  private boolean isUsingStandaloneClock;

  public StandaloneClockSynchronizer(PlaybackParametersListener listener, Clock clock) {
    this.listener = listener;
    standaloneClock = new StandaloneMediaClock(clock);
    isUsingStandaloneClock = true;
  }

  public void start() {
    started = true;
    standaloneClock.start();
  }

  public void stop() {
    started = false;
    standaloneClock.stop();
  }

  public void resetPosition(long positionUs) {
    standaloneClock.resetPosition(positionUs);
  }

  /**
   * Only one renderer clock may be attached at a time; enabling a renderer whose clock is already
   * attached does nothing. A newly attached clock gets the current parameters but is not used for
   * position until a later sync switches to it.
   */
  public void onRendererEnabled(Renderer renderer) throws ExoPlaybackException {
    MediaClock rendererMediaClock = renderer.getMediaClock();
    if (rendererMediaClock != null && rendererMediaClock != rendererClock) {
      if (rendererClock != null) {
        throw ExoPlaybackException.createForUnexpected(
            new IllegalStateException("Multiple renderer media clocks enabled."));
      }
      this.rendererClock = rendererMediaClock;
      this.readingRenderer = renderer;
      rendererClock.setPlaybackParameters(standaloneClock.getPlaybackParameters());
    }
  }

  public void onRendererDisabled(Renderer renderer) {
    // Falling back to the standalone clock keeps positions continuous, because each sync while the
    // renderer clock was in use reset the standalone clock to the renderer position.
    if (renderer == readingRenderer) {
      rendererClock = null;
      readingRenderer = null;
      isUsingStandaloneClock = true;
    }
  }

  public long syncAndGetPositionUs(boolean isReadingAhead) {
    syncClocks(isReadingAhead);
    return getPositionUs();
  }

  // MediaClock implementation.

  @Override
  public long getPositionUs() {
    if (isUsingStandaloneClock) {
      return standaloneClock.getPositionUs();
    } else {
      // rendererClock is non-null here because every path that clears it also sets
      // isUsingStandaloneClock to true.
      return Checks.checkNotNull(rendererClock).getPositionUs();
    }
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    // The renderer clock may adjust the requested parameters, so its resulting values, not the
    // request, are copied to the standalone clock.
    if (rendererClock != null) {
      rendererClock.setPlaybackParameters(playbackParameters);
      playbackParameters = rendererClock.getPlaybackParameters();
    }
    standaloneClock.setPlaybackParameters(playbackParameters);
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return rendererClock != null
        ? rendererClock.getPlaybackParameters()
        : standaloneClock.getPlaybackParameters();
  }

  private void syncClocks(boolean isReadingAhead) {
    // When the renderer clock cannot be trusted, position comes from the standalone clock, which
    // resumes running if playback is started.
    if (rendererNeedsSync(isReadingAhead)) {
      isUsingStandaloneClock = true;
      if (started) {
        standaloneClock.start();
      }
      return;
    }

    MediaClock rendererClock = Checks.checkNotNull(this.rendererClock);
    long rendererClockPositionUs = rendererClock.getPositionUs();
    // Example: standalone at 5,000,000 us and renderer at 4,900,000 us keeps the standalone clock
    // stopped and in use; once the renderer reports at least 5,000,000 us, the renderer clock
    // takes over and the position never jumps backwards.
    if (isUsingStandaloneClock) {
      if (rendererClockPositionUs < standaloneClock.getPositionUs()) {
        // The renderer clock is behind; stop the standalone clock until it catches up.
        standaloneClock.stop();
        return;
      } else {
        isUsingStandaloneClock = false;
        if (started) {
          standaloneClock.start();
        }
      }
    }
    // Resynced on every call so a later fallback continues from the renderer's latest position.
    standaloneClock.resetPosition(rendererClockPositionUs);

    PlaybackParameters rendererClockPlaybackParameters = rendererClock.getPlaybackParameters();
    if (!rendererClockPlaybackParameters.equals(standaloneClock.getPlaybackParameters())) {
      standaloneClock.setPlaybackParameters(rendererClockPlaybackParameters);
      // The listener hears only about parameters the renderer clock changed itself, not those set
      // through setPlaybackParameters.
      listener.onPlaybackParametersChanged(rendererClockPlaybackParameters);
    }
  }

  /**
   * A renderer that is not ready but still mid-stream and not reading ahead keeps its clock; only
   * reading ahead or having read the whole stream makes not-ready count.
   */
  private boolean rendererNeedsSync(boolean isReadingAhead) {
    // True when the standalone clock has to be used instead of the renderer's clock.
    return readingRenderer == null
        || readingRenderer.isEnded()
        || (!readingRenderer.isReady()
            && (isReadingAhead || readingRenderer.hasReadStreamToEnd()));
  }
}
