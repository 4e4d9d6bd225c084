/*
 * Declares a byte source that is opened for a URI with response headers, an offset and a length,
 * and then read into a ReadBuffer. It also reports progress, closes and releases, and its Factory
 * builds instances from a SourceEventListener.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface DataSource {

  /**
   * A factory for creating {@link DataSource} instances.
   */
  interface Factory {

    /**
     * Creates a {@link DataSource} instance.
     */
    DataSource create(SourceEventListener mediaSourceEventListener);

  }


  void open(SourceSpec dataSpec, Uri uri, Map<String, List<String>> responseHeaders, long offset,
     long length, SourceListener listener) throws IOException;


  int read(ReadBuffer buffer) throws IOException;

  long getLength();

  void close();

  public void release();

  public void onProgress(long requestLoadStartTimeMs, long totalBytesRead);
}
