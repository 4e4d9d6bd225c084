package unnamed;

/** Hears the SDK's loads, handed in through the SDK config. */
public interface LoadListener {

    /** Whether the strategy config has the segments of the position loading under key. */
    void onStatusChanged(String key, boolean ready);

    /** The price segment the position loading under key ended in. */
    void onRecordLoaded(String key, SegmentResolver.SegmentRecord record);
}
