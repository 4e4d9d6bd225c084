/*
 * Keeps ad position configuration and show-count bookkeeping in memory and persists it as fastjson
 * strings in MMKV stores obtained from KeyValueStore. A position config goes into a 20-entry
 * LruCache at once and is written to the position store on a background task. Reads check the
 * LruCache, then that store, then an in-memory map of defaults. Show-limit and high-eCPM configs
 * are held in volatile fields, and once a field is set its load method returns it without touching
 * storage. Show counters for positions, types and sources are written asynchronously and loaded
 * with any missing map replaced by an empty one, while catalog-level records are handed to
 * RecordStore.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc   : 配置管理者(处理缓存取值的)
 */
public class PositionCacheManager {
    /**
     * Set only by refreshIdentifier, from AdReporter.getSessionId, and only while empty, so the
     * first non-empty value is kept for the life of the process.
     */
    private static String cachedIdentifier;
    /**
     * positionStoreName holds one entry per ad position id, keyed by the raw id; cacheStoreName
     * holds the single-key records named by the keys below.
     */
    private static final String positionStoreName = StringDecoder.decode("");
    private static final String cacheStoreName = StringDecoder.decode("");
    private static final String showCountKey = StringDecoder.decode("");
    private static final String timestampKey = StringDecoder.decode("");
    /**
     * Used both as the store name and as the key inside that store, by saveStringMap and
     * loadShowCountMap.
     */
    private static final String showCountMapKey = StringDecoder.decode("");
    private static final String adSourceListKey = StringDecoder.decode("");
    private static final String highEcpmConfigKey = StringDecoder.decode("");
    private static final String showCountJsonKey = StringDecoder.decode("");
    private static final String typeShowCountKey = StringDecoder.decode("");
    private static final String sourceShowCountKey = StringDecoder.decode("");
    public static final String defaultStoreName = StringDecoder.decode("");

    /**
     * Filled only by addPositionId and read only by containsPositionId; savePositionConfig and
     * getPositionConfig never touch it.
     */
    private static final Set<String> adPositionIdSet = new HashSet<>();  // 用于校验本地是否已存在adId对应的配置列表
    /**
     * Plain HashMap of in-memory defaults, written by putPositionConfigMemory and read last by
     * getPositionConfigWithFallback.
     */
    private static final Map<String, PositionConfigBean> positionConfigMap = new HashMap<>(); // key - ad_position_id  value - 配置对象

    // 放到MMKV时，同步放到内存中
    private static volatile AdConfig2 cachedShowConfig = null; // 通过MMKV，取出来的对象
    /**
     * Null means either not yet loaded or stored JSON that parsed to null, so the next
     * loadHighEcpmConfig call reads MMKV again.
     */
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig = null;
    /**
     * Holds 20 entries, since LruCache counts each entry as size 1 by default; putting a 21st
     * distinct id evicts the least recently used one, which getPositionConfig then re-reads from
     * the position store.
     */
    private static volatile LruCache<String, PositionConfigBean> positionConfigLruCache = new LruCache<>(20);

    /**
     * Memory only, never persisted; a second call with the same id replaces the earlier default.
     */
    public static void putPositionConfigMemory(String adPositionId, PositionConfigBean adPositionConfig) {
        positionConfigMap.put(adPositionId, adPositionConfig);
    }

    /**
     * @param adPositionId 广告位id
     * @param configBean   广告位配置
     */
    public static void savePositionConfig(String adPositionId, PositionConfigBean configBean) {
        // The cache is updated on the caller's thread before the background write, so a
        // getPositionConfig call made right after sees the new config even though MMKV may not yet
        // hold it.
        positionConfigLruCache.put(adPositionId, configBean);
        // Serialisation and the write both run on AsyncExecutor, and any exception is dropped, so
        // a failed write leaves memory newer than storage until the entry is evicted.
        AsyncExecutor.execute(() -> {
            try {
                MMKV mmkv = KeyValueStore.getStore(positionStoreName);
                String positionConfigStr = JSON.toJSONString(configBean);
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + positionConfigStr, 2);
                mmkv.encode(adPositionId, positionConfigStr);// key - 广告id   value - 广告拉取的配置
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Hands the catalog to RecordStore; nothing is cached in this class.
     */
    public static void saveAdSourceConfig(Catalog encodeConfig) {
        RecordStore.cacheRecordsAsync(encodeConfig);
    }

    /**
     * @desc 保存sdk的show_count的数据
     */
    public static void saveSourceShowCounts(SourceShowCounts sourceShowCounts) {
        // Written under sourceShowCountKey, where loadSourceShowCounts reads it; failures are
        // silently dropped.
        AsyncExecutor.execute(() -> {
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                mmkv.encode(sourceShowCountKey, JSON.toJSONString(sourceShowCounts));
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Reads the JSON array that saveEncodedSourceList stored after decryption and keys each entry
     * by its platform in upper case. Entries with a null platform are skipped, and for duplicates
     * the later entry wins: "abc" followed by "ABC" leaves only the second under "ABC". A missing
     * key or bad JSON gives an empty map, never null.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        Map<String, AdSourceIDConfig> adSourceIDConfigMap = new HashMap<>();
        try {
            MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
            String adSourceJson = mmkv.decodeString(adSourceListKey);
            List<AdSourceIDConfig> sourceIdConfigList = JSON.parseArray(adSourceJson, AdSourceIDConfig.class);
            // fastjson's parseArray yields null for null or empty text, which is the case when the
            // key was never written.
            if (sourceIdConfigList != null) {
                for (AdSourceIDConfig config : sourceIdConfigList) {
                    if (config.platform != null) {
                        adSourceIDConfigMap.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return adSourceIDConfigMap;
    }

    /**
     * @return SourceShowCounts
     * @descn 加载sdk的show_count的数据
     */
    public static SourceShowCounts loadSourceShowCounts() {
        SourceShowCounts sourceShowCounts = null;
        String responseCacheJson = null;
        try {
            MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
            responseCacheJson = mmkv.decodeString(sourceShowCountKey);
            sourceShowCounts = JSON.parseObject(responseCacheJson, SourceShowCounts.class);
        } catch (Exception ignored) {
            // Reports the raw JSON as the error key, then falls through so the caller still gets a
            // fresh object.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.key = responseCacheJson;
            errorInfo.message = StringDecoder.decode("");
            AdReporter.reportError(errorInfo);
        }
        // A fresh object is stamped with the current time, while a loaded one keeps its stored
        // creationTime.
        if (sourceShowCounts == null) {
            sourceShowCounts = new SourceShowCounts();
            sourceShowCounts.creationTime = System.currentTimeMillis();
            sourceShowCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        // Stored JSON can parse without this field, so the map is filled in separately to keep
        // callers from seeing null.
        if (sourceShowCounts.todaySourcesShowCountMap == null) {
            sourceShowCounts.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        return sourceShowCounts;
    }

    /**
     * @return 从MMKV中获得的对象
     * @desc 从MMKV中获取高价位的策略配置json
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        // Once set, by a load or by saveHighEcpmConfig, the field is returned without reading
        // MMKV.
        if (cachedHighEcpmConfig != null) {
            HighEcpmPositionConfigBean temp1 = cachedHighEcpmConfig;
            return temp1;
        } else {
            String responseCacheJson = null;
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                // A missing key gives null, which parses to null; that null is stored in the field
                // and returned, so the next call reads MMKV again.
                responseCacheJson = mmkv.decodeString(highEcpmConfigKey, null);
                HighEcpmPositionConfigBean temp2 = JSON.parseObject(responseCacheJson, HighEcpmPositionConfigBean.class);
                cachedHighEcpmConfig = temp2;
                return temp2;
            } catch (Exception ignore) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.key = responseCacheJson;
                errorInfo.message = StringDecoder.decode("");
                // After reporting, control reaches the final return null, so no config is returned
                // when parsing fails.
                AdReporter.reportError(errorInfo);
            }
        }
        return null;
    }

    /**
     * @param adPositionId ad_position_id
     * @return String
     * @desc 获取stgId
     */
    public static String getStgId(String adPositionId) {
        // Uses getPositionConfig (LruCache, then store) and not the defaults map; stgId is
        // returned only when limitStg is null or empty, otherwise null.
        PositionConfigBean positionConfig = getPositionConfig(adPositionId);
        if (positionConfig != null && TextUtils.isEmpty(positionConfig.getLimitStg())) {
            String stgId = positionConfig.getStgId();
            return stgId;
        }
        return null;
    }

    /**
     * @param positionId ad_position_id
     * @return 是否存在该配置
     */
    public static boolean containsPositionId(String positionId) {
        // True only for ids passed to addPositionId in this process; the set is not persisted.
        boolean result = adPositionIdSet.contains(positionId);
        return result;
    }

    /**
     * @desc 获取展现上限配置的控制策略(后台配置的json解析对象)
     */
    public static AdConfig2 loadShowConfig() {
        // 判断内存中的显示限制配置是否存在
        if (cachedShowConfig != null) {
            // Once cached in memory, the stored JSON is not read again for the rest of the
            // process.
            AdConfig2 temp1 = cachedShowConfig;
            return temp1;
        } else {
            String responseCacheJson = null;// 要解析的数据
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                responseCacheJson = mmkv.decodeString(showCountKey, null);
                AdConfig2 temp2 = JSON.parseObject(responseCacheJson, AdConfig2.class);
                // Parsed result is cached even when null, which leaves the field null so later
                // calls try MMKV again.
                cachedShowConfig = temp2;
                return temp2;
            } catch (Exception ignored) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.key = responseCacheJson;
                errorInfo.message = StringDecoder.decode("");
                AdReporter.reportError(errorInfo);
            }
        }
        return null;
    }

    /**
     * Unlike loadShowConfig, a value read from MMKV here is not stored in cachedShowConfig, so
     * each call re-reads until saveShowConfig or loadShowConfig fills it. Errors are only logged,
     * when logging is enabled, and never reported.
     */
    public static AdConfig2 getCachedShowConfig() {
        AdConfig2 cacheShowCountItems = cachedShowConfig;
        AdConfig2 result = null;
        if (cacheShowCountItems != null) {
            result = cachedShowConfig;
        } else {
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                String cacheJson = mmkv.decodeString(showCountKey, null);
                result = JSON.parseObject(cacheJson, AdConfig2.class);
            } catch (Exception e) {
                if (AdLogger2.isLoggable()) {
                    e.printStackTrace();
                    AdLogger2.logError(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * @param positionId 广告位id
     * @desc 添加adPosId用于校验是否已存在配置
     */
    public static void addPositionId(String positionId) {
        adPositionIdSet.add(positionId);
    }

    /**
     * @return PositionConfigBean
     * @desc 获取广告位的配置策略JSON解析的数据
     */
    public static PositionConfigBean getPositionConfig(String adPositionId) {
        // Lookup order: LruCache first, then the position store keyed by the raw id.
        PositionConfigBean adPositionConfig = positionConfigLruCache.get(adPositionId);
        if (adPositionConfig == null) {
            String responseCacheJson = null;
            try {
                MMKV mmkv = KeyValueStore.getStore(positionStoreName);
                responseCacheJson = mmkv.decodeString(adPositionId, null);
                // An absent key skips parsing, and null is returned without touching the cache.
                if (responseCacheJson != null) {
                    adPositionConfig = JSON.parseObject(responseCacheJson, PositionConfigBean.class);
                }
            } catch (Exception e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.positionStoreName = adPositionId;
                errorInfo.key = responseCacheJson;
                errorInfo.message = StringDecoder.decode("");
                AdReporter.reportError(errorInfo);
                // Returns at once so nothing is cached and the next call retries the store.
                return null;
            }
        }
        if (adPositionConfig != null) {
            // Runs for cache hits as well as store reads, so every returned config is flagged as
            // from cache and has its id set. Since the LruCache holds the very instance passed to
            // savePositionConfig, that caller's object is changed too. The put at the end also
            // marks the entry as most recently used.
            adPositionConfig.setConfigFromCache(true);
            adPositionConfig.setAdPosId(adPositionId);
            // 配置项放入 positionConfigLruCache 中
            positionConfigLruCache.put(adPositionId, adPositionConfig);
        }
        return adPositionConfig;
    }

    /**
     * Runs on the caller's thread, unlike the other save methods here, and swallows any exception.
     */
    public static void saveStringMap(Map<String, String> value) {
        try {
            MMKV mmkv = KeyValueStore.getStore(showCountMapKey);
            mmkv.encode(showCountMapKey, JSON.toJSONString(value));
        } catch (Exception ignore) {
        }
    }

    /**
     * @param entity entity
     * @desc 保存对应 ad_position_id 的广告配置信息
     */
    public static void saveAdConfigEntry(Catalog.Section entity) {
        // RecordStore.saveRecordAsync does the work; compare saveAdConfig, which calls
        // updateRecord.
        RecordStore.saveRecordAsync(entity);
    }

    /**
     * @desc 保存TypeShowCounts
     */
    public static void saveTypeShowCounts(TypeShowCounts typeShowCounts) {
        // Stored under typeShowCountKey, which loadTypeShowCounts reads.
        AsyncExecutor.execute(() -> {
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                mmkv.encode(typeShowCountKey, JSON.toJSONString(typeShowCounts));
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * The first call stores the session id, and later calls only log because the field is no
     * longer empty.
     */
    private static void refreshIdentifier() {
        if (TextUtils.isEmpty(cachedIdentifier)) {
            cachedIdentifier = AdReporter.getSessionId();
            AdLogger2.logMessage(StringDecoder.decode(""), StringDecoder.decode("") + cachedIdentifier, 2);
        } else {
            AdLogger2.logMessage(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
    }

    public static String getCachedIdentifier() {
        String temp = cachedIdentifier;
        return temp;
    }

    /**
     * @desc 广告缓存
     */
    @NonNull
    public static PositionShowCounts loadPositionShowCounts() {
        // @NonNull holds because every failure path ends in a fresh object built below.
        PositionShowCounts positionShowCounts = null;
        String responseCacheJson = null;
        try {
            MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
            responseCacheJson = mmkv.decodeString(showCountJsonKey);
            // Empty or missing JSON skips parsing and leads to the fresh object below, without
            // reporting an error.
            if (!TextUtils.isEmpty(responseCacheJson)) {
                positionShowCounts = JSON.parseObject(responseCacheJson, PositionShowCounts.class);
            }
        } catch (Exception ignore) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.key = responseCacheJson;
            errorInfo.message = StringDecoder.decode("");
            AdReporter.reportError(errorInfo);
        }
        if (positionShowCounts == null) {
            positionShowCounts = new PositionShowCounts();
            positionShowCounts.creationTime = System.currentTimeMillis();
            positionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (positionShowCounts.adPositionCurrentShowCountMap == null) {
            positionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return positionShowCounts;
    }

    /**
     * Returns whatever RecordStore holds in memory; this class adds no caching.
     */
    public static Catalog getAdConfig() {
        Catalog temp = RecordStore.getCachedRecords();
        return temp;
    }

    /**
     * @param positionId  ad_position_id
     * @param config      config
     * @param successTask successTask
     * @desc 异步保存广告位的配置
     */
    public static void savePositionConfigAsync(String positionId, PositionConfigBean config, Runnable successTask) {
        // Unlike savePositionConfig, the LruCache is not updated, so an older cached entry for the
        // same id is still returned by getPositionConfig until it is evicted or overwritten.
        AsyncExecutor2.execute(() -> {
            try {
                MMKV mmkv = KeyValueStore.getStore(positionStoreName);
                mmkv.encode(positionId, JSON.toJSONString(config));
            } catch (Exception ignore) {
            } finally {
                // In finally, so successTask is passed to AsyncExecutor2.runCallback whether or
                // not the write succeeded.
                AsyncExecutor2.runCallback(successTask);
            }
        });
    }

    /**
     * @param refSourceEncodeConfig encode的字段属性
     * @desc 解码后本地保存广告源配置列表
     */
    public static void saveEncodedSourceList(String refSourceEncodeConfig) {
        // Null or empty input is ignored, keeping the previously stored list.
        if (!TextUtils.isEmpty(refSourceEncodeConfig)) {
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                // Decrypted before storing, so the store holds the plain JSON that
                // loadAdSourceIdConfigs parses; if decryption throws, nothing is written.
                refSourceEncodeConfig = SecureJsonUtils.decryptString(refSourceEncodeConfig);
                mmkv.encode(adSourceListKey, refSourceEncodeConfig);
            } catch (Exception ignore) {
            }
        }
    }

    // 先取缓存的配置，没有则取内存中的默认配置
    public static PositionConfigBean getPositionConfigWithFallback(String adPositionId) {
        // Stored or cached config wins over the in-memory default for the same id.
        PositionConfigBean positionConfig = PositionCacheManager.getPositionConfig(adPositionId);
        if (positionConfig != null) {
            return positionConfig;
        }
        PositionConfigBean defConfig = positionConfigMap.get(adPositionId);
        if (defConfig != null) {
            return defConfig;
        }
        // Reached only when both lookups missed, so this returns null.
        return defConfig;
    }

    /**
     * @param showConfig 展现上限策略 (MMKV和内存都能够拿到)
     * @desc 存储展现上限策略的json
     */
    public static void saveShowConfig(AdConfig2 showConfig) {
        // A null config, or one with null or empty positionItems, is ignored, and both the field
        // and the stored value keep their previous contents.
        if (showConfig != null && showConfig.positionItems != null && !showConfig.positionItems.isEmpty()) {
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                String showCountHookJsonStr = JSON.toJSONString(showConfig);
                // Memory is updated before the write, so if encode throws, later calls in this
                // process still see the new config.
                cachedShowConfig = showConfig;
                mmkv.encode(showCountKey, showCountHookJsonStr); // MMKV保存
                // This timestamp is what getShowCountTimestamp returns, and it changes only when a
                // non-empty config is saved.
                mmkv.encode(timestampKey, System.currentTimeMillis());// MMKV保存
            } catch (Exception ignore) {
            }
            return;
        }
    }

    /**
     * @desc 刷新标识
     */
    public static void saveHighEcpmConfigPlaceholder() {
        // Only calls refreshIdentifier; nothing is stored.
        refreshIdentifier();
    }

    /**
     * @desc 保存PositionShowCounts
     */
    public static void saveSourceShowCountsAsync(PositionShowCounts positionShowCounts) {
        // Stored under showCountJsonKey, where loadPositionShowCounts reads it.
        AsyncExecutor.execute(() -> {
            try {
                MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                mmkv.encode(showCountJsonKey, JSON.toJSONString(positionShowCounts));
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Serialisation runs on AsyncExecutor and the MMKV write is handed on to
     * AsyncExecutor2.runCallback.
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean highEcpmConfig) {
        try {
            AsyncExecutor.execute(() -> {
                String jsonStr = JSON.toJSONString(highEcpmConfig);
                AsyncExecutor2.runCallback(() -> {
                    MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
                    mmkv.encode(highEcpmConfigKey, jsonStr); // 保存 HighEcpmConfig
                });
            });
            // Set on the caller's thread right after scheduling, so loadHighEcpmConfig returns the
            // new config before it reaches storage.
            cachedHighEcpmConfig = highEcpmConfig;
        } catch (Exception ignore) {
        }
    }

    /**
     * Result comes only from RecordStore.hasCachedData.
     */
    public static boolean isHighEcpmEnabled() {
        boolean temp = RecordStore.hasCachedData();
        return temp;
    }

    /**
     * Returns null when the key is absent or parsing fails, so callers must check.
     */
    public static Map<String, String> loadShowCountMap() {
        HashMap<String, String> result = null;
        String responseCacheJson = null;
        try {
            MMKV mmkv = KeyValueStore.getStore(showCountMapKey);
            responseCacheJson = mmkv.decodeString(showCountMapKey, null);
            // The anonymous TypeReference keeps the String-to-String generic type, so fastjson
            // builds a HashMap<String, String>.
            result = JSON.parseObject(responseCacheJson, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception ignore) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.key = responseCacheJson;
            errorInfo.message = StringDecoder.decode("");
            AdReporter.reportError(errorInfo);
        }
        return result;
    }

    /**
     * @desc 加载TypeShowCounts
     */
    public static TypeShowCounts loadTypeShowCounts() {
        TypeShowCounts typeShowCounts = null;
        String responseCacheJson = null;
        try {
            MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
            responseCacheJson = mmkv.decodeString(typeShowCountKey);
            typeShowCounts = JSON.parseObject(responseCacheJson, TypeShowCounts.class);
        } catch (Exception ignored) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.key = responseCacheJson;
            errorInfo.message = StringDecoder.decode("");
            AdReporter.reportError(errorInfo);
        }
        // A fresh object gets its time stamp and all three maps empty.
        if (typeShowCounts == null) {
            typeShowCounts = new TypeShowCounts();
            typeShowCounts.creationTime = System.currentTimeMillis();
            typeShowCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        // Each map is checked on its own because stored JSON may contain some of these fields and
        // not others.
        if (typeShowCounts.todayTypeShowCountMap == null) {
            typeShowCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCounts.totalTypeShowCountMap == null) {
            typeShowCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCounts.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return typeShowCounts;
    }

    /**
     * @param entity entity
     * @desc 保存对应 ad_position_id 的广告配置信息
     */
    public static void saveAdConfig(Catalog.Section entity) {
        // Calls RecordStore.updateRecord, while saveAdConfigEntry calls saveRecordAsync for the
        // same entry type.
        RecordStore.updateRecord(entity);
    }

    /** Whether the strategy catalog was stored today (see {@link RecordStore#UPDATE_TIME_KEY}). */
    public static boolean isCachedToday() {
        // decodeLong gives 0 for an absent key, so a catalog that was never stored makes this
        // false.
        long updated = KeyValueStore.getStore(RecordStore.STORE_ID).decodeLong(RecordStore.UPDATE_TIME_KEY);
        // Compares the stored millisecond time with the current day using TimeUtils.isToday.
        return updated > 0 && com.blankj.utilcode.util.TimeUtils.isToday(updated);
    }

    /**
     * @desc 获取展现上限策略保存的时间
     */
    public static long getShowCountTimestamp() {
        // 0 when saveShowConfig has never written a timestamp.
        MMKV mmkv = KeyValueStore.getStore(cacheStoreName);
        long temp = mmkv.decodeLong(timestampKey);
        return temp;
    }

    public static class TypeShowCounts {
        /**
         * The JSONField names fix the JSON keys, which must match what the save methods wrote
         * earlier for loads to fill these fields.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }


    /**
     * 广告展现
     */
    public static class PositionShowCounts {
        /**
         * creationTime is set only when a fresh object is built in loadPositionShowCounts; a
         * loaded object keeps the stored value.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap") // 每个id - count数
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * The map is keyed by source name; loadSourceShowCounts always gives it a non-null map.
     */
    public static class SourceShowCounts {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }
}
