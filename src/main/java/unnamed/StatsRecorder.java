/*
 * Process-wide counters, reached through getInstance, that tally ad loads and named events per
 * day. Each of three caches is loaded from PositionCacheManager on first use and cleared on access
 * when its creation time is not today. recordLoad raises per-type counts (today, today for loads
 * passing a source check, and a running total) and per-source counts, saving each cache.
 * recordEvent raises a per-event count and saves it asynchronously. The get methods read these
 * counts, giving 0 for unknown keys.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.ConcurrentHashMap;

public class StatsRecorder {

    /**
     * Per-event daily counts; null until getStringCounts loads them, and the object recordEvent
     * saves.
     */
    private PositionCacheManager.PositionShowCounts positionShowCounts = null;

    private PositionCacheManager.TypeShowCounts typeShowCounts;

    private PositionCacheManager.SourceShowCounts sourceShowCounts;

    private StatsRecorder() {
    }

    /**
     * INSTANCE is built when this nested class is first initialized, which the JVM does once, on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        private static final StatsRecorder INSTANCE = new StatsRecorder();

        private SingletonHolder() {
        }

        public static StatsRecorder getInstance() {
            return INSTANCE;
        }
    }

    public static StatsRecorder getInstance() {
        return StatsRecorder.SingletonHolder.getInstance();
    }


    public void recordLoad(AdLoader adLoader) {
        int loadId = adLoader.getAdInfo().getAdType();
        PositionCacheManager.TypeShowCounts counts = getIntStats();
        ConcurrentHashMap<Integer, Integer> mapWeek = counts.totalTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> mapDay = counts.todayTypeShowCountMap;
        // Counter pattern used throughout: a missing or null entry starts at 1, otherwise the
        // stored count plus one; for example, a stored 4 for this type becomes 5.
        int dayShowCount = 1;
        if (!mapDay.isEmpty() && mapDay.containsKey(loadId)) {
            Integer dayShowTimesCache = mapDay.get(loadId);
            if (dayShowTimesCache != null) {
                dayShowCount = dayShowTimesCache + 1;
            }
        }
        mapDay.put(loadId, dayShowCount);

        // Only loads whose source differs from this decoded key are counted in this second daily
        // map, which getIntLoadCount reads.
        if (!StringDecoder.decode("").equals(adLoader.getAdInfo().getAdSource())) {
            ConcurrentHashMap<Integer, Integer> mapDayExcludingSource = counts.todayTypeShowCountMapExcludeBingomobi;
            int dayShowCountExcludingSource = 1;
            if (!mapDayExcludingSource.isEmpty() && mapDayExcludingSource.containsKey(loadId)) {
                Integer dayShowTimesCache = mapDayExcludingSource.get(loadId);
                if (dayShowTimesCache != null) {
                    dayShowCountExcludingSource = dayShowTimesCache + 1;
                }
            }
            mapDayExcludingSource.put(loadId, dayShowCountExcludingSource);
        }

        // getIntStats does not reset this total map on a new day, so the count keeps growing
        // across days.
        int weekShowCount = 1;
        if (!mapWeek.isEmpty() && mapWeek.containsKey(loadId)) {
            Integer weekShowTimesCache = mapWeek.get(loadId);
            if (weekShowTimesCache != null) {
                weekShowCount = weekShowTimesCache + 1;
            }
        }
        mapWeek.put(loadId, weekShowCount);

        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + loadId + StringDecoder.decode("") + dayShowCount);
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + loadId + StringDecoder.decode("") + weekShowCount);

        // Persists the whole type cache, all three maps, after they are updated.
        PositionCacheManager.saveTypeShowCounts(counts);

        // The source map keeps one count per source plus an aggregate under a decoded key that
        // every load raises; getTotalCount reads the aggregate. Both start at 1 when the map is
        // empty.
        AdInfo2 adInfo = adLoader.getAdInfo();
        if (adInfo != null) {
            String source = adInfo.getAdSource();
            PositionCacheManager.SourceShowCounts sourceCounts = getStringStats();
            ConcurrentHashMap<String, Integer> statsMap = sourceCounts.todaySourcesShowCountMap;
            int totalTimes = 1;
            int times = 1;
            if (!statsMap.isEmpty()) {
                if (statsMap.containsKey(source)) {
                    Integer showTimesCache = statsMap.get(source);
                    if (showTimesCache != null) {
                        times = showTimesCache + 1;
                    }
                }

                if (statsMap.containsKey(StringDecoder.decode(""))) {
                    Integer totalTimesCache = statsMap.get(StringDecoder.decode(""));
                    if (totalTimesCache != null) {
                        totalTimes = totalTimesCache + 1;
                    }
                }
            }
            statsMap.put(StringDecoder.decode(""), totalTimes);
            statsMap.put(source, times);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + totalTimes);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + source + StringDecoder.decode("") + times);
            PositionCacheManager.saveSourceShowCounts(sourceCounts);
        }
    }

    /**
     * Today's count for an ad type from recordLoad, or 0; reading may trigger the daily reset in
     * getIntStats.
     */
    public int getIntCount(int loadId) {
        ConcurrentHashMap<Integer, Integer> mapDay = getIntStats().todayTypeShowCountMap;

        if (!mapDay.isEmpty() && mapDay.containsKey(loadId)) {
            Integer dayShowTimesCache = mapDay.get(loadId);
            if (dayShowTimesCache != null) {
                return dayShowTimesCache;
            }
        }
        return 0;
    }

    /**
     * Today's count for the type, covering only loads that passed the source check in recordLoad;
     * 0 if absent.
     */
    public int getIntLoadCount(int loadId) {
        ConcurrentHashMap<Integer, Integer> mapDayExcludingSource = getIntStats().todayTypeShowCountMapExcludeBingomobi;

        if (!mapDayExcludingSource.isEmpty() && mapDayExcludingSource.containsKey(loadId)) {
            Integer dayShowTimesCache = mapDayExcludingSource.get(loadId);
            if (dayShowTimesCache != null) {
                return dayShowTimesCache;
            }
        }
        return 0;
    }

    /**
     * Running total for the type, kept through daily resets; 0 if absent.
     */
    public int getIntSecondCount(int loadId) {
        ConcurrentHashMap<Integer, Integer> mapWeek = getIntStats().totalTypeShowCountMap;

        if (!mapWeek.isEmpty() && mapWeek.containsKey(loadId)) {
            Integer weekShowTimesCache = mapWeek.get(loadId);
            if (weekShowTimesCache != null) {
                return weekShowTimesCache;
            }
        }

        return 0;
    }

    /**
     * Today's count for an event recorded by recordEvent, or 0.
     */
    public int getEventCount(String event) {
        ConcurrentHashMap<String, Integer> map = getStringCounts();

        if (!map.isEmpty() && map.containsKey(event)) {
            Integer eventCount = map.get(event);
            if (eventCount != null) {
                return eventCount;
            }
        }

        return 0;
    }

    /** Today's count recorded under the key (see {@link #recordEvent}). */
    public int getStringLoadCount(String key) {
        return getEventCount(key);
    }

    /**
     * Today's load count for a source name, or for the aggregate key; 0 if absent.
     */
    public int getStringStatCount(String key) {
        ConcurrentHashMap<String, Integer> mapSources = getStringStats().todaySourcesShowCountMap;

        if (!mapSources.isEmpty() && mapSources.containsKey(key)) {
            Integer weekShowTimesCache = mapSources.get(key);
            if (weekShowTimesCache != null) {
                return weekShowTimesCache;
            }
        }

        return 0;
    }


    /**
     * Today's aggregate load count across sources, stored by recordLoad under a decoded key.
     */
    public int getTotalCount() {
        return getStringStatCount(StringDecoder.decode(""));
    }

    /**
     * Never returns null. It loads the cache once, swaps in an empty map and sets the time to now
     * when creationTime is not today, and also replaces a null map. It does not save the reset
     * itself.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        if (positionShowCounts == null) {
            positionShowCounts = PositionCacheManager.loadPositionShowCounts();
        }
        long creationTime = positionShowCounts.creationTime;
        if (!TimeUtils2.isSameDay(System.currentTimeMillis(), creationTime)) {
            positionShowCounts.creationTime = System.currentTimeMillis();
            positionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (positionShowCounts.adPositionCurrentShowCountMap == null) {
            positionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return positionShowCounts.adPositionCurrentShowCountMap;
    }

    /**
     * Loads the type cache on first use and applies the daily reset to both daily maps; callers
     * save it.
     */
    private PositionCacheManager.TypeShowCounts getIntStats() {
        if (typeShowCounts == null) {
            typeShowCounts = PositionCacheManager.loadTypeShowCounts();
        }
        long creationTime = typeShowCounts.creationTime;
        if (!TimeUtils2.isSameDay(System.currentTimeMillis(), creationTime)) {
            // Only the daily counters are reset; the total counter is kept.
            typeShowCounts.creationTime = System.currentTimeMillis();
            typeShowCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        return typeShowCounts;
    }

    /**
     * Loads the source cache on first use and clears its daily map when the creation day has
     * passed.
     */
    private PositionCacheManager.SourceShowCounts getStringStats() {
        if (sourceShowCounts == null) {
            sourceShowCounts = PositionCacheManager.loadSourceShowCounts();
        }
        long creationTime = sourceShowCounts.creationTime;
        if (!TimeUtils2.isSameDay(System.currentTimeMillis(), creationTime)) {
            sourceShowCounts.creationTime = System.currentTimeMillis();
            sourceShowCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        return sourceShowCounts;
    }

    public void recordEvent(String event) {
        // A null event is ignored, so nothing is counted or saved.
        if (event == null) {
            return;
        }

        ConcurrentHashMap<String, Integer> map = getStringCounts();
        int dayShowCount = 1;
        if (!map.isEmpty() && map.containsKey(event)) {
            Integer dayShowTimesCache = map.get(event);
            if (dayShowTimesCache != null) {
                dayShowCount = dayShowTimesCache + 1;
            }
        }
        map.put(event, dayShowCount);
        Logger2.log(StringDecoder.decode(""), event + StringDecoder.decode("") + dayShowCount);

        // Saves the per-event cache through PositionCacheManager's asynchronous save once the map
        // has been updated.
        PositionCacheManager.saveSourceShowCountsAsync(positionShowCounts);
    }

    /**
     * Builds one block per event: the key, a decoded separator, the count and two line breaks. The
     * order follows the ConcurrentHashMap key set, which is unspecified, and keys whose value is
     * gone by lookup are skipped.
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        ConcurrentHashMap<String, Integer> map = getStringCounts();

        for (String key : map.keySet()) {
            Integer value = map.get(key);
            if (value != null) {
                sb.append(key);
                sb.append(StringDecoder.decode(""));
                sb.append(value);
                sb.append("\n");
                sb.append("\n");
            }
        }

        return sb.toString();
    }
}
