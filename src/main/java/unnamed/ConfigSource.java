/*
 * Both defaults only call Provider's pollMatching. isLoading always peeks and passes requestKey
 * where createConfigLoader passes positionId, and it is true only when a loader comes back.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The preload pool: loaders preloaded for a position id or virtual position id. */
public interface ConfigSource extends Provider {

    /** Whether the pool holds an unused loader of the request {@code requestKey} under key. */
    default boolean isLoading(String requestKey, String key) {
        return pollMatching(key, requestKey, null, true) != null;
    }

    /** The pool's best loader for key and this position (Account.selectBestLoader compares it). */
    default AdLoader createConfigLoader(String key, String positionId, String vAdPosId, boolean peek) {
        return pollMatching(key, positionId, vAdPosId, peek);
    }
}
