/*
 * An immutable set of cache settings: a Settings object, four millisecond durations and four
 * flags. The constructor rejects flag combinations that conflict. equals compares all nine fields,
 * and hashCode mixes the same nine. The with-methods return a copy with one delay changed, and
 * that copy passes through the same constructor checks.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import androidx.annotation.Nullable;

public final class CacheParams {
  public final CacheConfig.Settings settings;
  public final long minDelayMillis;
  public final long maxDelayMillis;
  public final long intervalMillis;
  public final long timeoutMillis;
  public final boolean cacheOnly;
  public final boolean wifiOnly;
  public final boolean retryOnFailure;
  public final boolean autoRefresh;

  public CacheParams(
      CacheConfig.Settings settings,
      long minDelayMillis,
      long maxDelayMillis,
      long intervalMillis,
      long timeoutMillis,
      boolean cacheOnly,
      boolean wifiOnly,
      boolean retryOnFailure,
      boolean autoRefresh) {
    // autoRefresh and retryOnFailure each require wifiOnly, and cacheOnly requires the other three
    // flags to be false. That allows six combinations. For example, cacheOnly and wifiOnly both
    // true fails the third check.
    Checks.checkArgument(!autoRefresh || wifiOnly);
    Checks.checkArgument(!retryOnFailure || wifiOnly);
    Checks.checkArgument(!cacheOnly || (!wifiOnly && !retryOnFailure && !autoRefresh));

    this.settings = settings;
    this.minDelayMillis = minDelayMillis;
    this.maxDelayMillis = maxDelayMillis;
    this.intervalMillis = intervalMillis;
    this.timeoutMillis = timeoutMillis;
    this.cacheOnly = cacheOnly;
    this.wifiOnly = wifiOnly;
    this.retryOnFailure = retryOnFailure;
    this.autoRefresh = autoRefresh;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    // An exact class match is required, so only another CacheParams can be equal.
    if (other == null || CacheParams.class != other.getClass()) {
      return false;
    }
    CacheParams that = (CacheParams) other;
    return minDelayMillis == that.minDelayMillis
        && maxDelayMillis == that.maxDelayMillis
        && intervalMillis == that.intervalMillis
        && timeoutMillis == that.timeoutMillis
        && cacheOnly == that.cacheOnly
        && wifiOnly == that.wifiOnly
        && retryOnFailure == that.retryOnFailure
        && autoRefresh == that.autoRefresh
        && Util.areEqual(settings, that.settings);
  }

  @Override
  public int hashCode() {
    // The hash uses the usual 17 and 31 accumulation over the same fields that equals compares, so
    // equal objects hash alike.
    int result = 17;
    result = 31 * result + settings.hashCode();
    // Casting a long keeps only its low 32 bits. For example, 4294967296L contributes 0, the same
    // as 0L. This causes only collisions and never breaks equals.
    result = 31 * result + (int) minDelayMillis;
    result = 31 * result + (int) maxDelayMillis;
    result = 31 * result + (int) intervalMillis;
    result = 31 * result + (int) timeoutMillis;
    result = 31 * result + (cacheOnly ? 1 : 0);
    result = 31 * result + (wifiOnly ? 1 : 0);
    result = 31 * result + (retryOnFailure ? 1 : 0);
    result = 31 * result + (autoRefresh ? 1 : 0);
    return result;
  }

  /**
   * Returns this when the value is unchanged, so no object is allocated. Otherwise it builds a new
   * instance through the validating constructor with the same flags.
   */
  public CacheParams withMaxDelayMillis(long value) {
    return (value == maxDelayMillis) ? this : new CacheParams(
        settings,
        minDelayMillis,
        value,
        intervalMillis,
        timeoutMillis,
        cacheOnly,
        wifiOnly,
        retryOnFailure,
        autoRefresh);
  }

  public CacheParams withMinDelayMillis(long value) {
    return (value == minDelayMillis) ? this : new CacheParams(
        settings,
        value,
        maxDelayMillis,
        intervalMillis,
        timeoutMillis,
        cacheOnly,
        wifiOnly,
        retryOnFailure,
        autoRefresh);
  }
}
