/*
 * Both defaults call Provider's pollLoader and differ only in the boolean they pass.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The ad pool (AdPoolManager's): loaders kept per position type, shared by the positions. */
public interface LoaderFactory extends Provider {

    /** The pool's loader for key, kept in the pool (Account.selectBestLoader compares it). */
    default AdLoader createFallbackLoader(String key) {
        return pollLoader(key, true);
    }

    /** Takes the pool's best loader for key out for a show. */
    default AdLoader fetchLoader(String key) {
        return pollLoader(key, false);
    }
}
