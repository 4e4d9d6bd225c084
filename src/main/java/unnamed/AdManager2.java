/*
 * Holds the ad networks' id configs by platform name. init reads them from PositionCacheManager
 * and swaps the whole map into a volatile field, and preload runs the same read at start. Readers
 * on other threads then see the new map on their next lookup, and lookups upper-case the platform
 * name before they search.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Collections;
import java.util.Map;

/**
 * The ad networks' ids (app id, key, secret, bid type) by platform, as the server's ad config last
 * saved them ({@link PositionCacheManager#loadAdSourceIdConfigs}).
 */
public final class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    /**
     * Starts as an empty map, so a lookup before the first init returns null instead of failing.
     */
    private volatile Map<String, AdSourceIDConfig> configs = Collections.emptyMap();

    private AdManager2() {
    }

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /** Reads the saved ids again, after the server's config saved a new list. */
    public static void init() {
        INSTANCE.configs = PositionCacheManager.loadAdSourceIdConfigs();
    }

    /** Reads the ids the last launch saved, at the start. */
    public static void preload() {
        init();
    }

    /** The ids by platform name in upper case. */
    public Map<String, AdSourceIDConfig> getConfigMap() {
        return configs;
    }

    public Map<String, AdSourceIDConfig> getAdSourceIdMap() {
        return getConfigMap();
    }

    public AdSourceIDConfig getSourceConfig(String platform) {
        // A null platform returns null; otherwise "gdt" is looked up as "GDT", so the map's keys
        // must be upper case to match.
        return platform == null ? null : configs.get(platform.toUpperCase());
    }
}
