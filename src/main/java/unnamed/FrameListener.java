/*
 * Callback carrying a frame's presentation and release times together with its ExoPlayer Format
 * and, when present, the platform MediaFormat.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import android.media.MediaFormat;

import androidx.annotation.Nullable;

public interface FrameListener {
    void onFrameReady(long presentationTime, long releaseTime, Format format, @Nullable MediaFormat mediaFormat);
}
