/*
 * Keeps one process-wide map from string keys to the wall-clock milliseconds when each was last
 * recorded. Callers take the lazily created shared instance, stamp a key with recordTime and read
 * it back with getRecordedTime, which gives 0 for a null or never-recorded key.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheTimestamps {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile CacheTimestamps instance;
    private Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public static CacheTimestamps getInstance() {
        if (instance == null) {
            synchronized (CacheTimestamps.class) {
                if (instance == null) {
                    instance = new CacheTimestamps();
                }
            }
        }
        CacheTimestamps cacheTimestamps = instance;
        return cacheTimestamps;
    }

    public void recordTime(String str) {
        if (str != null) {
            this.timestamps.put(str, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public long getRecordedTime(String str) {
        if (str == null) {
            return 0L;
        }
        Long l = this.timestamps.get(str);
        long longValue = l != null ? l.longValue() : 0L;
        return longValue;
    }
}
