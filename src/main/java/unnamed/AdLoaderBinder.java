/*
 * Wires ad loaders into chains: each method checks the primary loader and picks the loader to
 * link. It links that loader only when the primary reports itself available, and logs either
 * outcome through AdLogger2 under one shared tag.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderBinder {

    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String LOG_PREFIX = StringDecoder.decode("");

    /**
     * Returns quietly on a null loader. With no fallback given, the loader becomes its own
     * fallback, so a single loader can still be linked.
     */
    public static void attachLoader(AdLoader loader, AdLoader fallbackLoader) {
        String string2 = LOG_TAG;
        AdLogger2.log(string2, StringDecoder.decode(""), 2);

        if (loader == null) {
            return;
        }

        if (fallbackLoader == null) {
            fallbackLoader = loader;
        }

        if (loader.isAvailable()) {
            loader.setFallbackLoader(fallbackLoader);
            AdLogger2.debug(string2, StringDecoder.decode(""));
        } else {
            AdLogger2.log(string2, StringDecoder.decode(""), 2);
        }
    }

    /**
     * Unlike attachLoader, a non-null fallback replaces secondaryLoader rather than filling a gap,
     * so the third argument wins when both are given. If both are null, null is passed to
     * setNextLoader.
     */
    public static void attachLoaderWithFallback(AdLoader primaryLoader, AdLoader secondaryLoader, AdLoader fallback) {
        String string2 = LOG_TAG;
        AdLogger2.log(string2, StringDecoder.decode(""), 2);

        if (primaryLoader == null) {
            AdLogger2.debug(string2, StringDecoder.decode(""));
            return;
        }

        if (fallback != null) {
            secondaryLoader = fallback;
        }

        if (primaryLoader.isAvailable()) {
            primaryLoader.setNextLoader(secondaryLoader);
            AdLogger2.debug(string2, StringDecoder.decode("")
                    + primaryLoader.getLoaderSource().getSourceName() + StringDecoder.decode("")
                    + primaryLoader.getPositionId() + StringDecoder.decode("")
                    + primaryLoader.getAdUnitId() + StringDecoder.decode(""));
        } else {
            AdLogger2.log(string2, StringDecoder.decode("")
                    + primaryLoader.getLoaderSource().getSourceName() + StringDecoder.decode("")
                    + primaryLoader.getPositionId() + StringDecoder.decode("")
                    + primaryLoader.getAdUnitId() + StringDecoder.decode(""), 2);
        }
    }
}
