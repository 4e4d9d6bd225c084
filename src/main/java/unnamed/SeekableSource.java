/*
 * Adds a reverse lookup from byte position to time, and the stream's total byte length, to
 * SeekMap's mapping from time to position.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;

/**
 * A {@link SeekMap} that also maps a byte position back to its time, as {@link IndexSeekMap} does.
 * ExoPlayer keeps its own interface of this kind package-private.
 */
public interface SeekableSource extends SeekMap {

  long getTimeUsForPosition(long position);

  long getDataLength();
}
