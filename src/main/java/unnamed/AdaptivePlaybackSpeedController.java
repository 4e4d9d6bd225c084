package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;
import android.os.SystemClock;

import com.google.common.primitives.Longs;

public final class AdaptivePlaybackSpeedController implements PlaybackController {

  public static final float DEFAULT_MIN_SPEED = 0.97f;
  public static final float DEFAULT_MAX_SPEED = 1.03f;
  public static final float DEFAULT_PROPORTIONAL_CONTROL_FACTOR = 0.1f;
  public static final long DEFAULT_MIN_UPDATE_INTERVAL_MS = 1_000;
  public static final long DEFAULT_TARGET_LIVE_OFFSET_INCREASE_ON_REBUFFER_MS = 500;
  public static final long DEFAULT_MAX_LIVE_OFFSET_ERROR_MS_FOR_UNIT_SPEED = 20;
  public static final float DEFAULT_MIN_LIVE_OFFSET_SMOOTHING_FACTOR = 0.999f;

  private final float configuredMinSpeed;
  private final float configuredMaxSpeed;
  private final long minUpdateIntervalMs;

  private final float proportionalControlFactor;
  private final long maxLiveOffsetErrorUsForUnitSpeed;
  private final long targetLiveOffsetIncreaseOnRebufferUs;
  private final float minLiveOffsetSmoothingFactor;

  private long configuredTargetOffsetUs;
  private long overriddenTargetOffsetUs;
  private long minOffsetUs;
  private long maxOffsetUs;
  private float minSpeed;
  private float maxSpeed;

  private float currentSpeed;
  private long lastUpdateTimeMs;
  private long adjustedTargetOffsetUs;

  private long currentTargetOffsetUs;
  private long smoothedMinPossibleLiveOffsetUs;
  private long smoothedMinPossibleLiveOffsetDeviationUs;

  /**
   * Builder for a {@link AdaptivePlaybackSpeedController}.
   */
  public static final class Builder {

    private float minSpeed;
    private float maxSpeed;
    private long minUpdateIntervalMs;
    private float proportionalControlFactor;
    private long maxLiveOffsetErrorUsForUnitSpeed;
    private long targetLiveOffsetIncreaseOnRebufferUs;
    private float minLiveOffsetSmoothingFactor;

    public Builder() {
      minSpeed = DEFAULT_MIN_SPEED;
      maxSpeed = DEFAULT_MAX_SPEED;
      minUpdateIntervalMs = DEFAULT_MIN_UPDATE_INTERVAL_MS;
      proportionalControlFactor = DEFAULT_PROPORTIONAL_CONTROL_FACTOR / 1_000_000f;
      maxLiveOffsetErrorUsForUnitSpeed =
              Util.msToUs(DEFAULT_MAX_LIVE_OFFSET_ERROR_MS_FOR_UNIT_SPEED);
      targetLiveOffsetIncreaseOnRebufferUs =
              Util.msToUs(DEFAULT_TARGET_LIVE_OFFSET_INCREASE_ON_REBUFFER_MS);
      minLiveOffsetSmoothingFactor = DEFAULT_MIN_LIVE_OFFSET_SMOOTHING_FACTOR;
    }

    public AdaptivePlaybackSpeedController build() {
      return new AdaptivePlaybackSpeedController(
              minSpeed,
              maxSpeed,
              minUpdateIntervalMs,
              proportionalControlFactor,
              maxLiveOffsetErrorUsForUnitSpeed,
              targetLiveOffsetIncreaseOnRebufferUs,
              minLiveOffsetSmoothingFactor);
    }

    /**
     * Sets the minimum update interval for new computed speed corrections.
     *
     * @param minUpdateInterval The minimum interval between two consecutive speed corrections.
     * @return This builder, for convenience.
     * @throws IllegalArgumentException If {@code minUpdateInterval <= 0}.
     */
    public AdaptivePlaybackSpeedController.Builder setMinUpdateIntervalMs(long minUpdateInterval) {
      Checks.checkArgument(minUpdateInterval > 0);
      this.minUpdateIntervalMs = minUpdateInterval;
      return this;
    }

    /**
     * Sets the largest live offset error below which playback runs at unit speed.
     *
     * @param maxLiveOffsetErrorMs A positive value, in milliseconds.
     * @return This builder, for convenience.
     * @throws IllegalArgumentException If {@code maxLiveOffsetErrorMs <= 0}.
     */
    public Builder setMaxLiveOffsetErrorMsForUnitSpeed(long maxLiveOffsetErrorMs) {
      Checks.checkArgument(maxLiveOffsetErrorMs > 0);
      this.maxLiveOffsetErrorUsForUnitSpeed = Util.msToUs(maxLiveOffsetErrorMs);
      return this;
    }

    /**
     * Sets the proportional control factor used to compute the playback speed.
     *
     * @param proportionalControlFactor A positive number indicating how over/under-load affects
     *     the playback speed. Lower values will lead to smaller deviations from a speed of {@code
     *     1.0} (no adjustment). Higher values will lead to more aggressive speed adjustments.
     * @return This builder, for convenience.
     * @throws IllegalArgumentException If {@code proportionalControlFactor <= 0}.
     */
    public Builder setProportionalControlFactor(float proportionalControlFactor) {
      Checks.checkArgument(proportionalControlFactor > 0);
      // Scale the factor to apply to offsets in microseconds.
      this.proportionalControlFactor = proportionalControlFactor / 1E06F;
      return this;
    }

    /**
     * Sets the increase of the target live offset when a rebuffer occurs.
     *
     * @param increaseOnRebufferMs A non-negative value, in milliseconds.
     * @return This builder, for convenience.
     * @throws IllegalArgumentException If {@code increaseOnRebufferMs < 0}.
     */
    public Builder setTargetLiveOffsetIncreaseOnRebufferMs(long increaseOnRebufferMs) {
      Checks.checkArgument(increaseOnRebufferMs >= 0);
      this.targetLiveOffsetIncreaseOnRebufferUs = Util.msToUs(increaseOnRebufferMs);
      return this;
    }

    /**
     * Sets the minimum speed the media speed controller is allowed to use to slow down playback.
     *
     * @param minSpeed The minimum speed, in the range (0, 1].
     * @return This builder, for convenience.
     * @throws IllegalArgumentException If {@code minSpeed <= 0} or {@code minSpeed > 1}.
     */
    public AdaptivePlaybackSpeedController.Builder setMinSpeed(float minSpeed) {
      Checks.checkArgument(0 < minSpeed && minSpeed <= 1);
      this.minSpeed = minSpeed;
      return this;
    }

    /**
     * Sets the maximum speed the media speed controller is allowed to use to speed up playback.
     *
     * @param maxSpeed The maximum speed, in the range [1, +inf).
     * @return This builder, for convenience.
     * @throws IllegalArgumentException If {@code maxSpeed < 1}.
     */
    public AdaptivePlaybackSpeedController.Builder setMaxSpeed(float maxSpeed) {
      Checks.checkArgument(maxSpeed >= 1);
      this.maxSpeed = maxSpeed;
      return this;
    }

    /**
     * Sets the smoothing factor (0<= f <1) for tracking the minimum possible live offset.
     *
     * @param smoothingFactor A smoothing factor between zero (no smoothing) included and one
     *                        (continuous smoothing) excluded.
     * @return This builder, for convenience.
     * @throws IllegalArgumentException If {@code smoothingFactor < 0} or {@code smoothingFactor >= 1}.
     */
    public AdaptivePlaybackSpeedController.Builder setMinLiveOffsetSmoothingFactor(
            float smoothingFactor) {
      Checks.checkArgument(smoothingFactor >= 0.0f && smoothingFactor < 1.0f);
      this.minLiveOffsetSmoothingFactor = smoothingFactor;
      return this;
    }
  }

  private AdaptivePlaybackSpeedController(
          float minSpeed,
          float maxSpeed,
          long minUpdateInterval,
          float proportionalControlFactor,
          long maxLiveOffsetErrorUsForUnitSpeed,
          long targetLiveOffsetIncreaseOnRebufferUs,
          float minLiveOffsetSmoothingFactor) {
    this.configuredMinSpeed = minSpeed;
    this.configuredMaxSpeed = maxSpeed;
    this.minUpdateIntervalMs = minUpdateInterval;
    this.proportionalControlFactor = proportionalControlFactor;
    this.maxLiveOffsetErrorUsForUnitSpeed = maxLiveOffsetErrorUsForUnitSpeed;
    this.targetLiveOffsetIncreaseOnRebufferUs = targetLiveOffsetIncreaseOnRebufferUs;
    this.minLiveOffsetSmoothingFactor = minLiveOffsetSmoothingFactor;
    configuredTargetOffsetUs = C.TIME_UNSET;
    overriddenTargetOffsetUs = C.TIME_UNSET;
    minOffsetUs = C.TIME_UNSET;
    maxOffsetUs = C.TIME_UNSET;
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
    currentSpeed = 1.0f;
    lastUpdateTimeMs = C.TIME_UNSET;
    adjustedTargetOffsetUs = C.TIME_UNSET;

    currentTargetOffsetUs = C.TIME_UNSET;
    smoothedMinPossibleLiveOffsetUs = C.TIME_UNSET;
    smoothedMinPossibleLiveOffsetDeviationUs = C.TIME_UNSET;
  }

  @Override
  public void onStateChanged(MediaItem.LiveConfiguration configuration) {
    configuredTargetOffsetUs = Util.msToUs(configuration.targetOffsetMs);
    minOffsetUs = Util.msToUs(configuration.minOffsetMs);
    maxOffsetUs = Util.msToUs(configuration.maxOffsetMs);
    minSpeed = configuration.minPlaybackSpeed == -Float.MAX_VALUE ? configuredMinSpeed : configuration.minPlaybackSpeed;
    maxSpeed = configuration.maxPlaybackSpeed == -Float.MAX_VALUE ? configuredMaxSpeed : configuration.maxPlaybackSpeed;
    if (minSpeed == 1.0f && maxSpeed == 1.0f) {
      // Media defines that speed adjustment should not be done.
      this.configuredTargetOffsetUs = C.TIME_UNSET;
    }
    recomputeTargetOffset();
  }

  @Override
  public void start() {
    if (currentTargetOffsetUs == C.TIME_UNSET) {
      return; // No target offset yet.
    }
    currentTargetOffsetUs += targetLiveOffsetIncreaseOnRebufferUs;
    if (maxOffsetUs != C.TIME_UNSET && currentTargetOffsetUs > maxOffsetUs) {
      currentTargetOffsetUs = maxOffsetUs;
    }
    lastUpdateTimeMs = C.TIME_UNSET;
  }

  @Override
  public long getPosition() {
    return currentTargetOffsetUs;
  }

  @Override
  public float computeRate(long playbackOffsetUs, long bufferedDurationUs) {
    if (configuredTargetOffsetUs == C.TIME_UNSET) {
      return 1.0f;
    }
    updateLiveOffsetProperties(playbackOffsetUs, bufferedDurationUs);
    if (lastUpdateTimeMs != C.TIME_UNSET
            && SystemClock.elapsedRealtime() - lastUpdateTimeMs < minUpdateIntervalMs) {
      return currentSpeed;
    }
    lastUpdateTimeMs = SystemClock.elapsedRealtime();

    adjustCurrentTargetOffset(playbackOffsetUs);

    long offsetDiffUs = playbackOffsetUs - currentTargetOffsetUs;
    if (Math.abs(offsetDiffUs) < maxLiveOffsetErrorUsForUnitSpeed) { // Avoid fluctuations around zero.
      currentSpeed = 1.0f;
    } else {
      currentSpeed = Util.constrainValue(
              proportionalControlFactor * offsetDiffUs + 1, minSpeed, maxSpeed);
    }
    return currentSpeed;
  }

  @Override
  public void seekTo(long overriddenOffsetUs) {
    overriddenTargetOffsetUs = overriddenOffsetUs;
    recomputeTargetOffset();
  }

  private void adjustCurrentTargetOffset(long playbackOffsetUs) {
    // Stay three standard deviations above the smoothed minimum possible live offset.
    long safeLiveOffsetUs =
            smoothedMinPossibleLiveOffsetUs + smoothedMinPossibleLiveOffsetDeviationUs * 3;
    if (currentTargetOffsetUs > safeLiveOffsetUs) {
      long minUpdateIntervalUs = Util.msToUs(minUpdateIntervalMs);
      long reductionUs = (long) ((currentSpeed - 1) * minUpdateIntervalUs)
              + (long) ((maxSpeed - 1) * minUpdateIntervalUs);
      currentTargetOffsetUs = Longs.max(
              safeLiveOffsetUs, adjustedTargetOffsetUs, currentTargetOffsetUs - reductionUs);
    } else {
      long reachableLiveOffsetUs = playbackOffsetUs
              - (long) (Math.max(0, currentSpeed - 1) / proportionalControlFactor);
      currentTargetOffsetUs = Util.constrainValue(
              reachableLiveOffsetUs, currentTargetOffsetUs, safeLiveOffsetUs);
      if (maxOffsetUs != C.TIME_UNSET && currentTargetOffsetUs > maxOffsetUs) {
        currentTargetOffsetUs = maxOffsetUs;
      }
    }
  }

  private void updateLiveOffsetProperties(long playbackOffsetUs, long bufferedDurationUs) {
    long minPossibleLiveOffsetUs = playbackOffsetUs - bufferedDurationUs;
    if (smoothedMinPossibleLiveOffsetUs == C.TIME_UNSET) {
      smoothedMinPossibleLiveOffsetUs = minPossibleLiveOffsetUs;
      smoothedMinPossibleLiveOffsetDeviationUs = 0;
    } else {
      smoothedMinPossibleLiveOffsetUs =
              Math.max(
                      minPossibleLiveOffsetUs,
                      interpolateLong(
                              smoothedMinPossibleLiveOffsetUs,
                              minPossibleLiveOffsetUs,
                              minLiveOffsetSmoothingFactor));
      long offsetDeviationUs = Math.abs(minPossibleLiveOffsetUs - smoothedMinPossibleLiveOffsetUs);
      smoothedMinPossibleLiveOffsetDeviationUs =
              interpolateLong(
                      smoothedMinPossibleLiveOffsetDeviationUs,
                      offsetDeviationUs,
                      minLiveOffsetSmoothingFactor);
    }
  }

  private void recomputeTargetOffset() {
    long adjustedTargetOffsetUs = applyConstraints();
    if (this.adjustedTargetOffsetUs == adjustedTargetOffsetUs) {
      // Adjustment did not change. Skip resetting and keep accumulated stats.
      return;
    }
    this.adjustedTargetOffsetUs = adjustedTargetOffsetUs;
    currentTargetOffsetUs = adjustedTargetOffsetUs;

    smoothedMinPossibleLiveOffsetUs = C.TIME_UNSET;
    smoothedMinPossibleLiveOffsetDeviationUs = C.TIME_UNSET;
    lastUpdateTimeMs = C.TIME_UNSET; // Reset to ensure speed adjustment immediately.
  }

  private long applyConstraints() {
    if (configuredTargetOffsetUs == C.TIME_UNSET) {
      return C.TIME_UNSET;
    }
    long adjustedLiveOffsetUs = configuredTargetOffsetUs;
    if (overriddenTargetOffsetUs != C.TIME_UNSET) {
      adjustedLiveOffsetUs = overriddenTargetOffsetUs;
    }
    if (minOffsetUs != C.TIME_UNSET && adjustedLiveOffsetUs < minOffsetUs) {
      adjustedLiveOffsetUs = minOffsetUs;
    }
    if (maxOffsetUs != C.TIME_UNSET && adjustedLiveOffsetUs > maxOffsetUs) {
      adjustedLiveOffsetUs = maxOffsetUs;
    }
    return adjustedLiveOffsetUs;
  }

  private static long interpolateLong(long a, long b, float proportionA) {
    return (long) (a * proportionA + (1f - proportionA) * b);
  }
}
