package unnamed;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

/**
 * Interface to copy the object with provided stream keys.
 */
public interface StreamKeyCopier<T> {
  T copyWithKeys(List<StreamKey> streamKeys);
}
