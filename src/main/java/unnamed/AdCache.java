/*
 * Keys each record by position id and source id joined with a slash, and stores the loader type as
 * its value, both in a ConcurrentHashMap and in a private SharedPreferences file. update writes to
 * both places, reload copies everything saved into memory, and clear empties memory only, so
 * contains answers from memory alone.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The record of which ad position and ad source have a cached loader (and of what type),
 * kept in memory and in the app's preferences, so that it outlives the process.
 */
public final class AdCache {

    private static final String PREFS_NAME = "ad_loader_cache";
    private static final AdCache INSTANCE = new AdCache();

    private final Map<String, String> records = new ConcurrentHashMap<>();

    private AdCache() {
    }

    public static AdCache getInstance() {
        return INSTANCE;
    }

    /**
     * For example, position "p1" and source "s2" give "p1/s2".
     */
    private static String key(String positionId, String sourceId) {
        return positionId + "/" + sourceId;
    }

    private static SharedPreferences prefs() {
        Context context = AppCore.getAppContext();
        // Null until the app context is known; until then update keeps the record in memory only
        // and reload does nothing.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the records saved before. */
    public void reload() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            records.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public void update(String positionId, String sourceId, String loaderType) {
        String key = key(positionId, sourceId);
        // String.valueOf stores a null loader type as the text "null", since ConcurrentHashMap
        // rejects null values.
        records.put(key, String.valueOf(loaderType));
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk in the background; the in-memory record is already set.
            prefs.edit().putString(key, String.valueOf(loaderType)).apply();
        }
    }

    public boolean contains(String positionId, String sourceId) {
        return records.containsKey(key(positionId, sourceId));
    }

    /** Forgets the records in memory; reload() reads the saved ones again. */
    public void clear() {
        records.clear();
    }
}
