/*
 * A per-channel pool of loaders: addLoader reports whether the loader was taken, and removeLoader
 * takes a flag for a full cleanup.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A pool of loaders of one channel that keeps at most a set number of loaders at work. */
public interface AdChannel {

    String getChannelName();

    /** Starts the loader and keeps it, unless the pool is full. */
    boolean addLoader(AdLoader loader);

    void setMaxLoaders(int max);

    int getLoaderCount();

    void removeLoader(AdLoader loader, boolean isFullCleanup);
}
