/*
 * Resolves a label or level into a catalog section from PositionCacheManager's ad config, then
 * picks a chapter whose tags contain the requested key and whose revision–size range holds a
 * metric value, and wraps it in a SegmentRecord. lookup and hasEntry both go through findEntry,
 * and a section found with no chapters is logged and fetched again through the lazily shared
 * AdStrategyManager. lookupOrCreate never returns null and falls back to a record without a
 * chapter. findByOffset then searches a record's chapter metrics for a value shifted by the
 * record's position.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SegmentResolver {
    private static final int INVALID_TYPE = -1;
    private static final String DEFAULT_TAG = StringDecoder.decode("");

    /**
     * Set lazily by getCache and shared by every caller; reads go through that synchronized
     * getter.
     */
    private static AdStrategyManager cache;

    // Entries without chapters are reported and fetched again through the cache store
    private static void logMissing(Catalog.Section entry) {
        if (entry != null
                && (entry.getChapters() == null
                || entry.getChapters().size() == 0)) {
            Logger2.warn(StringDecoder.decode(""), StringDecoder.decode("") + entry.getLabel() + StringDecoder.decode(""));
            AdStrategyManager cacheStore = getCache();
            cacheStore.fetchAndStore(entry.getLabel(), entry.getTitle());
        }
    }

    // ===== Math/validation =====
    private static boolean isInRange(double val, double p1, double p2) {
        double min = Math.min(p1, p2);
        double max = Math.max(p1, p2);
        // Half-open range: the lower bound counts and the upper does not, whichever argument holds
        // it; isInRange(5, 10, 2) gives true, while a value of exactly 10 gives false.
        boolean inRange = val >= min && val < max;

        return inRange;
    }

    public static boolean hasEntry(int type, String label, int level) {
        Catalog.Section entry = findEntry(type, PositionCacheManager.getAdConfig(), label, level);
        if (entry != null) {
            logMissing(entry);
        }
        // True only when a section is found and has at least one chapter; a found section with no
        // chapters still triggers the fetch in logMissing before false is returned.
        boolean found = hasChildren(entry);

        return found;
    }

    @Nullable
    private static Catalog.Section findEntry(int type, Catalog config, @Nullable String label,
                                                     int level) {
        // The level is normalized even when only the label is used; a level outside 1–6 and 8
        // becomes -1, so for type 5 it can only match a section whose level is -1.
        int lvl = normalizeType(level);
        Catalog.Section found = null;

        if (type == 5) {
            // Type 5 is matched by level instead of label
            if (config != null && config.getSections() != null && config.getSections().size() > 0) {
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                // The first section in list order with an equal level wins.
                for (Catalog.Section s : config.getSections()) {
                    if (lvl == s.getLevel()) {
                        found = s;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(label) && config != null && config.getSections() != null) {
            // The first section with an exactly equal label wins; an empty or null label leaves
            // the result null.
            for (Catalog.Section s : config.getSections()) {
                if (label.equals(s.getLabel())) {
                    found = s;
                    break;
                }
            }
        }

        return found;
    }

    // ===== Public API =====

    @Nullable
    public static Catalog.Metrics findByOffset(double metricValue, SegmentRecord rec) {
        Catalog.Metrics metrics = null;
        // A negative value, a null record, or a record without a chapter or metrics yields null.
        if (rec != null && rec.group != null && rec.group.getMetrics() != null && metricValue >= 0.0D)
        {
            double offset = rec.position;

            for (Catalog.Metrics metric : rec.group.getMetrics()) {
                // Each metric's total and rows are shifted by the record's position; with position
                // 3, total 1 and rows 4 the value must lie in [4, 7).
                if (isInRange(metricValue, metric.getTotal() + offset, metric.getRows() + offset)) {
                    metrics = metric;
                    break;
                }
            }
        }

        return metrics;
    }

    @NonNull
    public static SegmentRecord lookupOrCreate(int type, @Nullable String label, int level, double metricValue,
                                               String fallbackValue) {
        SegmentRecord result = lookup(type, label, level, metricValue, fallbackValue);
        if (result == null) {
            // Built without a chapter, so findByOffset on this record returns null.
            result = newRecord(label, fallbackValue, null, metricValue);
        }

        return result;
    }

    public static SegmentRecord lookup(int type, @Nullable String label, int level, double metricValue,
                                       String key) {
        Catalog.Section entry = findEntry(type, PositionCacheManager.getAdConfig(), label, level);

        if (entry != null) {
            logMissing(entry);
        }

        String group;
        // A key equal to the decoded constant is matched against DEFAULT_TAG instead, while the
        // record still keeps the original key.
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
                // Revision and size are the two bounds; revision 0 and size 100 accept 0 up to
                // just under 100, but not 100.
                if (isInRange(metricValue, g.getRevision(), g.getSize())) {
                    result = newRecord(entry.getLabel(), key, g, metricValue);
                    tagMatched = true;
                    break;
                }


                // Set once any chapter carries the tag, even when its range misses, so the
                // default-tag pass runs only if no chapter has the tag at all.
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

        return result;
    }

    private static SegmentRecord newRecord(String label, String key, Catalog.Chapter group, double position) {
        SegmentRecord rec = new SegmentRecord();
        rec.name = label;
        // A key equal to one decoded constant is swapped for another; every other key is stored
        // unchanged.
        rec.key = StringDecoder.decode("").equals(key) ? StringDecoder.decode("") : key;
        rec.group = group;
        rec.position = position;

        return rec;
    }

    private static int normalizeType(int type) {
        label50:
        {
            // Accepted types are 1 through 6 and 8; 7 and every other value fall through to
            // INVALID_TYPE.
            if ((type == 1) || (type == 2) || (type == 3) || (type == 4) || (type == 5) || (type == 6) || (type == 8))
                break label50;
            return INVALID_TYPE;
        }
        return type;
    }

    private static synchronized AdStrategyManager getCache() {
        if (cache == null) {
            cache = AdStrategyManager.getInstance();
        }

        AdStrategyManager cacheStore = cache;
        return cacheStore;
    }

    private static boolean hasChildren(Catalog.Section entry) {
        boolean hasAny = entry != null && entry.getChapters() != null && entry.getChapters().size() > 0;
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

        /**
         * Builds a record from a range alone: label, key and value all share val, position starts
         * at the lower bound, and no chapter is attached.
         */
        public static SegmentRecord create(String specName, double start, double end, String val) {
            SegmentRecord record = new SegmentRecord();
            record.name = specName;
            record.minValue = start;
            record.maxValue = end;
            record.value = val;
            record.label = val;
            record.key = val;
            record.position = start;
            return record;
        }

        public String describe() {
            // Revision and size are added only when a chapter is set; the chapter itself is
            // appended in either case.
            String description = StringDecoder.decode("") + this.position + (this.group == null ? "" : StringDecoder.decode("") + this.group.getRevision() + StringDecoder.decode("") + this.group.getSize()) + StringDecoder.decode("") + this.group;
            return description;
        }
    }
}
