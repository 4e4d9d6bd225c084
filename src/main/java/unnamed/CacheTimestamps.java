package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheTimestamps {
    private static volatile CacheTimestamps instance;
    private Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public static CacheTimestamps getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            synchronized (CacheTimestamps.class) {
                if (instance == null) {
                    instance = new CacheTimestamps();
                }
            }
        }
        CacheTimestamps cacheTimestamps = instance;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041283L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return cacheTimestamps;
    }

    public void recordTime(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str != null) {
            this.timestamps.put(str, Long.valueOf(System.currentTimeMillis()));
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1758610041283L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public long getRecordedTime(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1758610041283L) {
                System.out.println(currentTimeMillis2 + "ms)");
                return 0L;
            }
            return 0L;
        }
        Long l = this.timestamps.get(str);
        long longValue = l != null ? l.longValue() : 0L;
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1758610041283L) {
            System.out.println(currentTimeMillis3 + "ms)");
        }
        return longValue;
    }
}
