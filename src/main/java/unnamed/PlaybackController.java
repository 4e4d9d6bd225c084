package unnamed;

public interface PlaybackController {

    void seekTo(long positionMs);

    float computeRate(long positionMs, long updateTimeMs);

    void start();

    long getPosition();

    void onStateChanged(LiveConfigSource.LiveConfig config);
}
