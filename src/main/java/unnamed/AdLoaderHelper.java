/*
 * Wraps the loader checks used by the chains and caches, and adds to eligibility a check against
 * the hidden pools that refreshLoaders takes from the show config. The list is static and shared,
 * so a refresh changes the answer for every later call.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * The checks the chains and caches make on a loader, and the pools the server's show config hides
 * on each position type ({@link #refreshLoaders} takes the config in).
 */
public final class AdLoaderHelper {

    private static volatile List<AdConfig2.AdPositionItem> positionItems;

    private AdLoaderHelper() {
    }

    /** Takes the hidden pools of each position type from the server's show config. */
    public static void refreshLoaders(AdConfig2 config) {
        positionItems = config != null ? config.positionItems : null;
    }

    /** The loader's pool is hidden on its position type. */
    public static boolean isHidden(AdLoader loader) {
        // The list is read once into a local, so a refresh during the loop cannot swap it out
        // mid-walk.
        List<AdConfig2.AdPositionItem> items = positionItems;
        // With no config yet, or a loader without a position config, nothing is hidden.
        if (loader == null || items == null || loader.getPositionConfig() == null) {
            return false;
        }
        int type = loader.getPositionConfig().getAdPositionType();
        for (AdConfig2.AdPositionItem item : items) {
            // Both must match: a loader of type 2 in pool p1 is hidden only by an item of type 2
            // that lists p1.
            if (item.adPositionType == type && item.hiddenAdPoolIds != null
                    && item.hiddenAdPoolIds.contains(loader.getPoolId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBidding(AdLoader loader) {
        return loader != null && loader.isBidding();
    }

    /** A bidding loader whose price is in. */
    public static boolean isPreferred(AdLoader loader) {
        return loader != null && loader.isBidReady();
    }

    public static boolean isEligible(AdLoader loader) {
        return loader != null && loader.isEligible() && !isHidden(loader);
    }

    /** Its last load failed and it may load again. */
    public static boolean canRetry(AdLoader loader) {
        // Both loader checks must agree, and a null loader never retries.
        return loader != null && loader.isRetryable() && loader.canRequest();
    }

    public static boolean shouldRetry(AdLoader loader) {
        return canRetry(loader);
    }
}
