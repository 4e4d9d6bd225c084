package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.google.android.exoplayer2.upstream.ParsingLoadable.Parser;

/** Parses from an input stream, then copies the result with the given {@link StreamKey StreamKeys} if there are any. */
public final class StreamKeyFilteringParser<T extends StreamKeyCopier<T>> implements Parser<T> {

  private final Parser<? extends T> parser;
  @Nullable private final List<StreamKey> streamKeys;

  public StreamKeyFilteringParser(Parser<? extends T> parser, @Nullable List<StreamKey> streamKeys) {
    this.parser = parser;
    this.streamKeys = streamKeys;
  }

  @Override
  public T parse(Uri uri, InputStream inputStream) throws IOException {
    T parsedList = parser.parse(uri, inputStream);
    return streamKeys == null || streamKeys.isEmpty() ? parsedList : parsedList.copyWithKeys(streamKeys);
  }
}
