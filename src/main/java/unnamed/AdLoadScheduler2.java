/*
 * Tracks which of a position's ranked loaders have been started and which have stopped, and starts
 * the next untried loader when told that one finished or failed. reload puts each item's loader
 * into the owning controller's chain once, and requestLoad walks the items in list order. After
 * destroy the scheduler starts nothing more.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The load scheduler of a position's chain: it holds the position's ranked items, puts their
 * loaders into the chain, starts them one after another and knows which have ended.
 */
public class AdLoadScheduler2 implements LoadScheduleListener {

    private final AdPositionController owner;
    private final List<AdItem> items = new ArrayList<>();
    private final Set<AdLoader> started = new HashSet<>();
    private final Set<AdLoader> stopped = new HashSet<>();
    private boolean allStopped;
    private boolean destroyed;
    private String key;
    private String logTag;
    private String logPrefix;

    public AdLoadScheduler2(AdPositionController owner) {
        this.owner = owner;
    }

    @Override
    public void register(String key) {
        this.key = key;
    }

    @Override
    public void setTags(String logTag, String logPrefix, String key) {
        this.logTag = logTag;
        this.logPrefix = logPrefix;
        this.key = key;
    }

    @Override
    public void setLoaderItems(List<AdItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // The started and stopped marks are kept, so a loader already tried is still skipped in
        // the new list.
        allStopped = false;
    }

    @Override
    public void reload() {
        for (AdItem item : items) {
            // Loaders the owner already holds are skipped, so repeated reloads add no duplicates.
            if (item.loader != null && owner.indexOfLoader(item.loader) < 0) {
                owner.appendLoader(item.loader);
            }
        }
    }

    @Override
    public void onLoadCompleted(AdLoader loader, boolean finished) {
        // A finished load marks the loader stopped; an unfinished one marks it started, so
        // requestLoad will not start it again.
        if (finished) {
            stopped.add(loader);
        } else {
            started.add(loader);
        }
    }

    @Override
    public void requestLoad(AdLoader loader, boolean finished) {
        // Only a finished load moves the chain on; an unfinished one, or any call after destroy,
        // starts nothing.
        if (destroyed || !finished) {
            return;
        }
        for (AdItem item : items) {
            AdLoader next = item.loader;
            // The first untried loader in list order, other than the caller, is started: with
            // items A, B and C and A done, B starts and C waits until B ends.
            if (next != null && next != loader && !started.contains(next) && !stopped.contains(next)) {
                started.add(next);
                AdLogger2.logDebug(logTag, logPrefix + key + StringDecoder.decode("") + next.getLoaderName());
                next.startRequest();
                return;
            }
        }
    }

    @Override
    public void onLoadFailed(AdLoader loader, int attempt) {
        stopped.add(loader);
        // The failure counts as a finished load, so the next loader starts.
        requestLoad(loader, true);
    }

    @Override
    public boolean isStopped(AdLoader loader) {
        return allStopped || stopped.contains(loader);
    }

    @Override
    public boolean isAllStopped() {
        if (allStopped) {
            return true;
        }
        for (AdItem item : items) {
            if (item.loader != null && !stopped.contains(item.loader)) {
                return false;
            }
        }
        // Items without a loader are ignored, and an empty item list does not count as all
        // stopped.
        return !items.isEmpty();
    }

    @Override
    public void markStopped() {
        allStopped = true;
    }

    @Override
    public String buildStatusText(AdLoader loader) {
        return StringDecoder.decode("") + started.contains(loader) + StringDecoder.decode("") + isStopped(loader);
    }

    @Override
    public boolean compare(AdLoader loader, AdLoader other) {
        // True when there is no other loader or this loader's eCPM is strictly higher; at equal
        // eCPM the other loader is kept.
        return other == null || (loader != null && loader.getEcpm() > other.getEcpm());
    }

    @Override
    public void clearAll() {
        items.clear();
        started.clear();
        stopped.clear();
        allStopped = false;
    }

    @Override
    public void destroy() {
        clearAll();
        // Unlike clearAll, this also stops requestLoad from starting anything afterwards.
        destroyed = true;
    }
}
