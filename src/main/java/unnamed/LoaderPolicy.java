/*
 * Holds two checks on a loader, and both return false for a null loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** The rules a chain applies to its failed head loader. */
public final class LoaderPolicy {

    private LoaderPolicy() {
    }

    /** A stand-in is looked for only for a loader of the chain itself, not for one that already stands in. */
    public static boolean needFallback(AdLoader loader) {
        return loader != null && !loader.isFallback();
    }

    /** The loader ends its waterfall: no loader follows it. */
    public static boolean isLastLoader(AdLoader loader) {
        // A null getNext marks the end of a chain; e.g. a loader with no successor is last.
        return loader != null && loader.getNext() == null;
    }
}
