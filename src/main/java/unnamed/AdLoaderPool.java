/*
 * Turns a position's config into ranked, filtered loader items. setPositionConfig and setLogTags
 * come before loading. The step methods each take and return an item list, so they can be chained,
 * and loadAds hands its result to the callback on the main thread.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/**
 * A position's candidate ads for one load: its config's items, ranked by eCPM, filtered into
 * loaders, handed back on the main thread.
 */
public interface AdLoaderPool {

    void setPositionConfig(PositionConfigBean positionConfig);

    void setLogTags(String logTag, String logPrefix);

    /** Builds the position's loaders off the main thread; the result comes back on it. */
    void loadAds(AdResultCallback<List<AdItem>> callback);

    List<AdItem> buildAdItems();

    List<AdItem> assignRanks(List<AdItem> items);

    List<AdItem> filterAds(List<AdItem> items);

    List<AdItem> sortAds(List<AdItem> items, Comparator<AdItem> comparator);
}
