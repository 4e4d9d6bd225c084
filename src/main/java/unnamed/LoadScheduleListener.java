/*
 * Groups the calls a chain makes on its loader scheduler: setup (register, tags, items, reload),
 * per-loader events (start, end, failure), stop state, ordering by price, and teardown.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/** Schedules the loads of one position's loaders for its chain (AdPositionController's). */
public interface LoadScheduleListener {

    void register(String key);

    void setTags(String logTag, String logPrefix, String key);

    void setLoaderItems(List<AdItem> items);

    /** Puts the items' loaders into the chain. */
    void reload();

    /** A loader was started ({@code finished} false) or ended ({@code finished} true). */
    void onLoadCompleted(AdLoader loader, boolean finished);

    /** Starts the next item's loader, if any is left. */
    void requestLoad(AdLoader loader, boolean finished);

    /** A loader failed on its {@code attempt}-th load: the next one is started instead. */
    void onLoadFailed(AdLoader loader, int attempt);

    boolean isStopped(AdLoader loader);

    boolean isAllStopped();

    void markStopped();

    String buildStatusText(AdLoader loader);

    /** Whether {@code loader} goes before {@code other} (it pays more). */
    boolean compare(AdLoader loader, AdLoader other);

    void clearAll();

    void destroy();
}
