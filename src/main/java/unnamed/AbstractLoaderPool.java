/*
 * Keeps a capped set of ad loaders for one channel and starts each accepted loader's load
 * asynchronously. A read-write lock guards the set: counts are read under the read lock, and adds
 * and removals happen under the write lock. The int cap starts at zero, so addLoader rejects every
 * loader until setMaxLoaders raises it.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractLoaderPool implements AdChannel {
    public Set<AdLoader> loaders = new HashSet<>();
    public int maxLoaders;
    public String logKey;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Fallback for removeLoader when the exact object is not in the set. It drops only the first
     * loader with the same position id and ad type, and it runs under the caller's write lock.
     */
    private void removeDuplicate(AdLoader loaderToRemove) {
        Iterator<AdLoader> iterator = this.loaders.iterator();
        while (iterator.hasNext()) {
            AdLoader existing = iterator.next();
            if (existing.getPositionId().equals(loaderToRemove.getPositionId()) && existing.getAdType().equals(loaderToRemove.getAdType())) {
                iterator.remove();
                return;
            }
        }
    }

    @Override
    public synchronized boolean addLoader(AdLoader loader) {
        int currentSize = this.size();
        // With maxLoaders 3 and three loaders held, 3 >= 3 rejects the fourth, which returns false
        // without being loaded.
        if (currentSize >= this.maxLoaders) {
            logLoader(loader, StringDecoder.decode("") + this.getChannelName() + StringDecoder.decode("") + currentSize + StringDecoder.decode("") + this.maxLoaders + StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode(""));
            return false;
        }
        // The load is handed off before the insert, so it can start while the set does not yet
        // hold the loader; re-adding an equal loader loads it again and still returns true.
        AsyncExecutor2.execute(loader::load);
        this.lock.writeLock().lock();
        try {
            this.loaders.add(loader);
        } finally {
            this.lock.writeLock().unlock();
        }

        logLoader(loader, StringDecoder.decode("") + this.getChannelName() + StringDecoder.decode("") + currentSize + StringDecoder.decode("") + this.maxLoaders + StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode(""));
        return true;
    }

    public void logLoader(AdLoader loader, String message) {
        if (TextUtils.isEmpty(this.logKey)) {
            // Fixed by the first loader logged; later loaders log under that same key.
            this.logKey = StringDecoder.decode("") + loader.getLoaderName();
        }
        AdLogger2.log(this.logKey, message);
    }

    @Override
    public void setMaxLoaders(int max) {
        this.maxLoaders = max;
    }

    @Override
    public int getLoaderCount() {
        this.lock.readLock().lock();
        try {
            return this.loaders.size();
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public void removeLoader(AdLoader loader, boolean isFullCleanup) {
        this.lock.writeLock().lock();
        try {
            if (!this.loaders.remove(loader)) {
                this.removeDuplicate(loader);
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public int size() {
        return this.getLoaderCount();
    }
}
