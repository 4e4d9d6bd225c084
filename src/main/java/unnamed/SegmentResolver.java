package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SegmentResolver {
    private static final int INVALID_TYPE = -1;
    private static final String DEFAULT_TAG = StringDecoder.decode("");

    private static AdStrategyManager cache;

    // Entries without chapters are reported and fetched again through the cache store
    private static void logMissing(Catalog.Section entry) {
        long start = System.currentTimeMillis();


        if (entry != null
                && (entry.getChapters() == null
                || entry.getChapters().size() == 0)) {
            Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + entry.getLabel() + StringDecoder.decode(""));
            AdStrategyManager cacheStore = getCache();
            cacheStore.fetchAndStore(entry.getLabel(), entry.getTitle());
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
    }

    // ===== Math/validation =====
    private static boolean isInRange(double val, double p1, double p2) {
        long start = System.currentTimeMillis();

        double min = Math.min(p1, p2);
        double max = Math.max(p1, p2);
        boolean inRange = val >= min && val < max;

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return inRange;

    }

    public static boolean hasEntry(int type, String label, int level) {
        long start = System.currentTimeMillis();

        Catalog.Section entry = findEntry(type, PositionCacheManager.getAdConfig(), label, level);
        if (entry != null) {
            logMissing(entry);
        }
        boolean found = hasChildren(entry);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return found;
    }

    @Nullable
    private static Catalog.Section findEntry(int type, Catalog config, @Nullable String label,
                                                     int level) {
        long testStart = System.currentTimeMillis();

        int lvl = normalizeType(level);
        Catalog.Section found = null;

        if (type == 5) {
            // Type 5 is matched by level instead of label
            if (config != null && config.getSections() != null && config.getSections().size() > 0) {
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                for (Catalog.Section s : config.getSections()) {
                    if (lvl == s.getLevel()) {
                        found = s;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(label) && config != null && config.getSections() != null) {
            for (Catalog.Section s : config.getSections()) {
                if (label.equals(s.getLabel())) {
                    found = s;
                    break;
                }
            }
        }

        long elapsed = System.currentTimeMillis() - testStart;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return found;
    }

    // ===== Public API =====

    @Nullable
    public static Catalog.Metrics findByOffset(double metricValue, SegmentRecord rec) {
        long start = System.currentTimeMillis();

        Catalog.Metrics metrics = null;
        if (rec != null && rec.group != null && rec.group.getMetrics() != null && metricValue >= 0.0D)
        {
            double offset = rec.position;

            for (Catalog.Metrics metric : rec.group.getMetrics()) {
                if (isInRange(metricValue, metric.getTotal() + offset, metric.getRows() + offset)) {
                    metrics = metric;
                    break;
                }
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }

        return metrics;
    }

    @NonNull
    public static SegmentRecord lookupOrCreate(int type, @Nullable String label, int level, double metricValue,
                                               String fallbackValue) {
        long start = System.currentTimeMillis();

        SegmentRecord result = lookup(type, label, level, metricValue, fallbackValue);
        if (result == null) {
            result = newRecord(label, fallbackValue, null, metricValue);
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static SegmentRecord lookup(int type, @Nullable String label, int level, double metricValue,
                                       String key) {
        long start = System.currentTimeMillis();

        Catalog.Section entry = findEntry(type, PositionCacheManager.getAdConfig(), label, level);

        if (entry != null) {
            logMissing(entry);
        }

        String group;
        if (StringDecoder.decode("").equals(key)) {
            group = DEFAULT_TAG;
        } else {
            group = key;
        }

        SegmentRecord result = null;
        if (hasChildren(entry)) {
            boolean tagMatched = false;
            for (Catalog.Chapter g : entry.getChapters()) {
                if (g.getTags() == null || g.getTags().size() <= 0
                        || !g.getTags().contains(group)) continue;
                if (isInRange(metricValue, g.getRevision(), g.getSize())) {
                    result = newRecord(entry.getLabel(), key, g, metricValue);
                    tagMatched = true;
                    break;
                }


                tagMatched = true;
            }

            // Fall back to chapters with the default tag when no chapter carries the requested one
            if (!tagMatched) {
                for (Catalog.Chapter g : entry.getChapters()) {
                    if ((g.getTags() == null) || (g.getTags().size() <= 0)
                            || !g.getTags().contains(DEFAULT_TAG))
                        continue;
                    if (isInRange(metricValue, g.getRevision(), g.getSize())) {
                        result = newRecord(entry.getLabel(), key, g, metricValue);
                        break;
                    }
                }
            }

        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    private static SegmentRecord newRecord(String label, String key, Catalog.Chapter group, double position) {
        long start = System.currentTimeMillis();

        SegmentRecord rec = new SegmentRecord();
        rec.name = label;
        rec.key = StringDecoder.decode("").equals(key) ? StringDecoder.decode("") : key;
        rec.group = group;
        rec.position = position;

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return rec;
    }

    private static int normalizeType(int type) {
        long start = System.currentTimeMillis();
        label50:
        {
            if ((type == 1) || (type == 2) || (type == 3) || (type == 4) || (type == 5) || (type == 6) || (type == 8))
                break label50;
            long invalidElapsed = System.currentTimeMillis() - start;
            if (invalidElapsed > 1758610041558L) {
                System.out.println(invalidElapsed + "");
            }
            return INVALID_TYPE;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    private static synchronized AdStrategyManager getCache() {
        long start = System.currentTimeMillis();
        if (cache == null) {
            cache = AdStrategyManager.getInstance();
        }

        AdStrategyManager cacheStore = cache;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return cacheStore;
    }

    private static boolean hasChildren(Catalog.Section entry) {
        long start = System.currentTimeMillis();
        boolean hasAny = entry != null && entry.getChapters() != null && entry.getChapters().size() > 0;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1758610041558L) {
            System.out.println(elapsed + "");
        }
        return hasAny;
    }

    // ===== Model =====
    public static final class SegmentRecord {
        public String label;
        public String key;
        public String name;
        public double minValue;
        public double maxValue;

        public Catalog.Chapter group;

        public double position;
        public String value;

        public static SegmentRecord create(String specName, double start, double end, String val) {
            long startTime = System.currentTimeMillis();
            SegmentRecord record = new SegmentRecord();
            record.name = specName;
            record.minValue = start;
            record.maxValue = end;
            record.value = val;
            record.label = val;
            record.key = val;
            record.position = start;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610041557L) {
                System.out.println(elapsed + "");
            }
            return record;
        }

        public String describe() {
            long start = System.currentTimeMillis();
            String description = StringDecoder.decode("") + this.position + StringDecoder.decode("") + this.group.getRevision() + StringDecoder.decode("") + this.group.getSize() + StringDecoder.decode("") + this.group;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610041557L) {
                System.out.println(elapsed + "");
            }
            return description;
        }
    }
}
