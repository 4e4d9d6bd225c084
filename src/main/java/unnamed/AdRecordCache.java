package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records the ad SDK keeps in memory by key: a version and the ad position they came from. */
public final class AdRecordCache {

    private static final Map<String, CachedRecord> RECORDS = new ConcurrentHashMap<>();

    private AdRecordCache() {
    }

    public static Entry getRecord(String key) {
        return key != null ? RECORDS.get(key) : null;
    }

    public static CachedRecord get(String key) {
        return key != null ? RECORDS.get(key) : null;
    }

    public static class Entry {
        public int version;
    }

    public static class CachedRecord extends Entry {
        private String posId;

        public String getPosId() {
            return posId;
        }
    }
}
