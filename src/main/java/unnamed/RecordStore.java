/*
 * Persists a catalog's sections in an MMKV store, one JSON entry per section keyed by its label,
 * plus an index string of the labels joined by a separator. It also holds the last catalog softly
 * in memory. cacheRecordsAsync stores the catalog in memory and then writes it in the background.
 * The write saves every section, replaces the index, stamps the update time, and deletes entries
 * for labels that dropped out of the previous index. getCachedRecords serves the in-memory copy
 * when it is still held and otherwise rebuilds the catalog from the index. saveRecordAsync and
 * updateRecord rewrite single sections in the background.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RecordStore {

    public static final String STORE_ID = StringDecoder.decode("");
    public static final String UPDATE_TIME_KEY = StringDecoder.decode("");
    private static final String INDEX_KEY = StringDecoder.decode("");
    private static final String PREV_INDEX_KEY = StringDecoder.decode("");
    public static final String CACHE_KEY = StringDecoder.decode("");
    /**
     * Only CACHE_KEY is used as a key here; the soft value can be cleared under memory pressure.
     */
    private static final Map<String, SoftReference<Object>> memoryCache = new ConcurrentHashMap<>();

    // Drops stored records whose ids are no longer part of the current index.
    private static void removeStaleRecords(final MMKV mmkv, final String prevList, final String currentList) throws Exception {
        // With no previous index there is nothing to compare, so nothing is deleted.
        if (TextUtils.isEmpty(prevList)) {
            return;
        }
        final String[] prevArray = prevList.split(StringDecoder.decode(""));
        final String[] currentArray = currentList.split(StringDecoder.decode(""));

        // Each old id is checked linearly against the new list. For example, old ids a,b,c against
        // new ids a,c remove only b, both from MMKV and from CacheStore2.
        for (String prev : prevArray) {
            boolean stillExists = false;
            for (String current : currentArray) {
                if (prev.equals(current)) {
                    stillExists = true;
                    break;
                }
            }
            if (!stillExists) {
                mmkv.remove(prev);
                CacheStore2 cacheStore = CacheStore2.getInstance();
                cacheStore.remove(cacheStore.toCacheKey(prev));
            }
        }
    }

    public static boolean hasCachedData() {
        String catalogJson = null;
        try {
            catalogJson = KeyValueStore.getStore(STORE_ID).decodeString(CACHE_KEY, null);
            // True only when a non-empty string is stored under CACHE_KEY in the store.
            final boolean has =  !TextUtils.isEmpty(catalogJson);
            return has;
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            // The report carries whatever string was read before the failure, or null.
            errorInfo.message = catalogJson;
            errorInfo.tag = StringDecoder.decode("");
            AdReporter.reportError(errorInfo);
            return false;
        }
    }

    @WorkerThread
    private static void saveRecord(MMKV mmkv, Catalog.Section record) {
        String json = JSON.toJSONString(record);
        // The label is the storage key, so saving a section with an existing label overwrites that
        // entry.
        mmkv.encode(record.getLabel(), json);
    }

    public static void cacheRecordsAsync(final Catalog catalog) {
        // A catalog with no sections is neither cached nor written, even if it has extras.
        if (catalog == null || catalog.getSections() == null || catalog.getSections().isEmpty()) {
            return;
        }
        // The memory copy is set before the background write, so getCachedRecords sees the new
        // catalog at once.
        memoryCache.put(CACHE_KEY, new SoftReference<>(catalog));
        AsyncExecutor2.execute(() -> {
            persistRecords(catalog);
        });
    }

    public static void saveRecordAsync(Catalog.Section record) {
        AsyncExecutor2.execute(() -> {
            saveRecord(KeyValueStore.getStore(STORE_ID), record);
        });
        // The log runs right away, before the background save finishes. It reads
        // getChapters().size(), so chapters must be non-null.
        AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + record.getLabel() + StringDecoder.decode("") + record.getChapters().size());
    }

    private static Catalog loadRecords() {
        final MMKV mmkv = KeyValueStore.getStore(STORE_ID);
        System.currentTimeMillis();
        Catalog catalog = null;
        try {
            // The index is read from PREV_INDEX_KEY, the key that persistRecords writes the label
            // list to.
            final String index = mmkv.decodeString(PREV_INDEX_KEY);
            final String[] ids;

            if (!TextUtils.isEmpty(index)) {
                ids = index.split(StringDecoder.decode(""));
            } else {
                ids = null;
            }

            if (ids != null && ids.length != 0) {
                catalog = new Catalog();
                final List<Catalog.Section> sections = new ArrayList<>();
                catalog.setSections(sections);

                // Ids whose entry is missing or empty are skipped. Sections that came from extras
                // are loaded back into sections.
                for (String id : ids) {
                    String json = mmkv.decodeString(id);
                    if (!TextUtils.isEmpty(json)) {
                        Catalog.Section category = JSON.parseObject(json, Catalog.Section.class);
                        sections.add(category);
                    }
                }

                return catalog;
            } else {
                return null;
            }
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.message = e.getMessage();
            errorInfo.tag = StringDecoder.decode("");
            AdReporter.reportError(errorInfo);
        }
        // On failure, whatever was loaded before the error is returned.
        return catalog;
    }

    public static Catalog getCachedRecords() {
        final SoftReference<Object> reference = memoryCache.get(CACHE_KEY);
        final Object cache = reference != null ? reference.get() : null;
        if (cache instanceof Catalog) {
            return (Catalog) cache;
        }
        final Catalog records = loadRecords();
        // A null result is not cached, so each call retries the disk while nothing is stored.
        if (records != null) {
            memoryCache.put(CACHE_KEY, new SoftReference<>(records));
        }
        return records;
    }

    @WorkerThread
    private static void persistRecords(Catalog catalog) {
        if (catalog == null) {
            return;
        }
        MMKV mmkv = KeyValueStore.getStore(STORE_ID);
        mmkv.remove(INDEX_KEY);
        final StringBuilder indicesBuilder = new StringBuilder();
        final List<Catalog.Section> list = new ArrayList<>();
        // Extras come before sections, so the index lists extra labels first.
        if (catalog.getExtras() != null) {
            list.addAll(catalog.getExtras());
        }

        if (catalog.getSections() != null) {
            list.addAll(catalog.getSections());
        }

        try {
            for (int i = 0; i < list.size(); i++) {
                saveRecord(mmkv, list.get(i));
                indicesBuilder.append(list.get(i).getLabel());
                if (i != list.size() - 1) {
                    indicesBuilder.append(StringDecoder.decode(""));
                }
            }
            final String id = indicesBuilder.toString();
            // The old index must be read before it is overwritten, because removeStaleRecords
            // needs it to find the dropped labels.
            String prev = mmkv.decodeString(PREV_INDEX_KEY);
            mmkv.encode(PREV_INDEX_KEY, id);
            mmkv.encode(UPDATE_TIME_KEY, System.currentTimeMillis());
            removeStaleRecords(mmkv, prev, id);
            AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + id);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    public static void updateRecord(Catalog.Section updated) {
        Catalog catalog = getCachedRecords();
        // A HashSet visits equal sections once, in no fixed order.
        final Set<Catalog.Section> sections = new HashSet<>();
        if (catalog != null) {
            if (catalog.getExtras() != null) {
                sections.addAll(catalog.getExtras());
            }
            if (catalog.getSections() != null) {
                sections.addAll(catalog.getSections());
            }
        }
        if (sections.size() > 0) {
            for (Catalog.Section item : sections) {
                // The matching cached section is changed in place, so the in-memory catalog
                // reflects the new chapters before the background save runs.
                if (updated.getLabel().equals(item.getLabel())) {
                    item.setChapters(updated.getChapters());
                    AsyncExecutor2.execute(() -> {
                        saveRecord(KeyValueStore.getStore(STORE_ID), item);
                    });
                    AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + item.getLabel() + StringDecoder.decode("") + updated.getChapters().size());
                }
            }
        }
    }
}
