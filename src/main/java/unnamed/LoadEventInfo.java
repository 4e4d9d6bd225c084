package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** A holder for information about a specific load task. */
public final class LoadEventInfo {

  private static final AtomicLong loadTaskIdGenerator = new AtomicLong();

  /** Returns a new load task id. */
  public static long getNextLoadTaskId() {
    return loadTaskIdGenerator.getAndIncrement();
  }

  /** A unique identifier for the load task. */
  public final long loadTaskId;
  /** The {@link DataSpec} associated with the load operation. */
  public final DataSpec dataSpec;
  /** The elapsed realtime in milliseconds of the load. */
  public final long elapsedRealtimeMs;
  /**
   * The uri of the load. Equal to {@link DataSpec#uri dataSpec.uri} unless another uri was given.
   */
  public final Uri uri;
  /** The response headers associated with the load operation. Empty if none were given. */
  public final Map<String, List<String>> responseHeaders;
  /** The duration in milliseconds for which the load task was active. */
  public final long loadDurationMs;
  /** The number of bytes that were loaded. */
  public final long bytesLoaded;

  public LoadEventInfo(
      long loadTaskId, DataSpec dataSpec, Uri uri, Map<String, List<String>> responseHeaders,
      long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
    this.loadTaskId = loadTaskId;
    this.dataSpec = dataSpec;
    this.uri = uri;
    this.responseHeaders = responseHeaders;
    this.elapsedRealtimeMs = elapsedRealtimeMs;
    this.loadDurationMs = loadDurationMs;
    this.bytesLoaded = bytesLoaded;
  }

  /**
   * @param loadTaskId A unique identifier for the load task.
   * @param dataSpec The {@link DataSpec} associated with the load operation.
   * @param elapsedRealtimeMs See {@link #elapsedRealtimeMs}.
   */
  public LoadEventInfo(long loadTaskId, DataSpec dataSpec, long elapsedRealtimeMs) {
    this(
        loadTaskId,
        dataSpec,
        dataSpec.uri,
        /* responseHeaders= */ Collections.emptyMap(),
        elapsedRealtimeMs,
        /* loadDurationMs= */ 0,
        /* bytesLoaded= */ 0);
  }

}
