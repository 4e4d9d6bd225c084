/*
 * Contract for seeking, starting, reporting position, computing a rate from a position and update
 * time, and taking live configuration changes.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;

public interface PlaybackController {

    void seekTo(long positionMs);

    float computeRate(long positionMs, long updateTimeMs);

    void start();

    long getPosition();

    void onStateChanged(MediaItem.LiveConfiguration config);
}
