/*
 * Preloads ads per position id and keeps each finished loader in one shared in-memory cache,
 * stamped with its load time so that entries older than the cache duration count as expired. A
 * request is skipped when a fresh loader is already cached or the same position id is already in
 * flight. Once five loads are in flight, further requests wait in a FIFO queue. A load's success
 * or failure callback clears its in-flight entry, starts one queued request on the current top
 * activity, and then may re-request expired entries. Callers take a cached loader out with
 * pollLoader, which also removes it from the cache.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载器
 */
public class AdPreloader {
    private static final String TAG = StringDecoder.decode("");

    // 缓存最长有效时间
    private static long cacheDurationMillis = TimeUnit.MINUTES.toMillis(45);

    // 可同时进行的预加载请求数量上限
    private static final int MAX_PENDING = 5;

    // 预加载器单例
    private static volatile AdPreloader instance;

    // 已加载完成的广告缓存池
    private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap<>();

    // 广告加载完成时间记录
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();

    // 正在进行中的加载请求集合（用于去重和控制并发）
    private volatile Set<AdContext> pendingRequests = new HashSet<>();

    // 等待加载队列（用于限流）
    private Queue<AdContext> requestQueue = new LinkedBlockingQueue<>();

    // 上次执行刷新的时间
    private volatile long lastRefreshTime;

    // 读写锁，用于并发控制
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();

    private AdPreloader() {}

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the synchronized block lets only one thread create it.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    // 添加到等待队列
    private void enqueue(AdContext request) {
        requestQueue.add(request);
    }

    // 从等待队列中取出并尝试加载
    private void loadNextFromQueue() {
        // With no top activity the method returns before polling, so the queued request waits for
        // a later callback. A request whose position id is null or empty is polled and dropped.
        Activity activity = AppCore.getTopActivity();
        if (activity == null) return;

        AdContext next = requestQueue.poll();
        if (next == null) return;

        String key = next.getPosId();
        if (TextUtils.isEmpty(key)) return;

        loadAd(activity, next);
    }

    // 设置缓存最长有效时间
    public void setCacheMinutes(int minutes) {
        cacheDurationMillis = TimeUnit.MINUTES.toMillis(minutes);
    }

    // 判断广告缓存是否已过期
    private boolean isExpired(String sceneKey) {
        Long recordedTime = loadTimes.get(sceneKey);
        // A missing time counts as expired. The test is >=, so with the default 45 minutes
        // (2,700,000 ms) an ad loaded at t is expired at exactly t + 2,700,000.
        return recordedTime == null || (System.currentTimeMillis() - recordedTime) >= cacheDurationMillis;
    }

    // 对所有缓存进行过期检测，如需刷新则重新加载
    private void refreshLoaders() {
        long now = System.currentTimeMillis();
        // A refresh pass runs at most once per cache duration, and only when nothing is in flight
        // or queued. Callbacks call loadNextFromQueue first, so a queued request that has just
        // started makes this pass return early.
        if (now - lastRefreshTime < cacheDurationMillis) return; // 未到刷新时间
        if (pendingRequests.size() > 0 || requestQueue.size() > 0) return; // 有请求正在处理中

        AdLogger2.debug(TAG, StringDecoder.decode(""));

        lastRefreshTime = now;

        // Iterating a ConcurrentHashMap key set does not throw if a callback changes the map
        // meanwhile. An expired entry stays cached until its new load replaces it; load treats it
        // as expired and goes ahead.
        for (String key : loaders.keySet()) {

            if (loaders.get(key) == null || isExpired(key)) {
                Activity activity = AppCore.getTopActivity();
                if (activity == null) continue;

                // The entry is read again because pollLoader, for example, can remove it between
                // the check and here.
                AdLoader adLoader = loaders.get(key);

                if (adLoader != null) {
                    AdContext adContext = adLoader.getAdContext();
                    loadAd(activity, adContext);
                }
            }
        }
    }

    // 判断是否已有正在加载该广告的任务
    private boolean isPending(AdContext context) {
        // Requests match by position id, not by AdContext identity, so a new AdContext for a
        // position already in flight counts as a duplicate.
        rwLock.readLock().lock();
        try {
            for (AdContext pending : pendingRequests) {
                if (pending.getPosId().equals(context.getPosId())) {
                    return true;
                }
            }
            return false;
        } finally {
            rwLock.readLock().unlock();
        }
    }

    // 记录正在进行中的加载请求
    private void addPending(AdContext context) {
        rwLock.writeLock().lock();
        try {
            pendingRequests.add(context);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    // 移除对应场景的请求任务
    private void removeRequests(String sceneKey) {
        rwLock.writeLock().lock();
        try {
            // Matching items are gathered first and removed afterwards, because removing from a
            // HashSet during a for-each loop over it throws ConcurrentModificationException.
            List<AdContext> toRemove = new ArrayList<>();
            for (AdContext item : pendingRequests) {
                if (item.getPosId().equals(sceneKey)) {
                    toRemove.add(item);
                }
            }
            pendingRequests.removeAll(toRemove);
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    // 预加载一批广告
    public void preload(Activity activity, List<String> sceneKeys) {
        // A null or empty list does nothing. Each key becomes a fresh AdContext and goes through
        // loadAd, so cached, in-flight and over-limit keys are handled as in load.
        if (sceneKeys == null || sceneKeys.isEmpty()) return;
        for (String key : sceneKeys) {
            loadAd(activity, new AdContext(key));
        }
    }

    // 对外调用的广告加载方法
    public void loadAd(Activity activity, AdContext adContext) {
        load(activity, adContext, false);
    }

    // 加载广告的真正逻辑处理
    public void load(Activity activity, AdContext context, boolean useRealTime) {
        // A null activity, or one with no application context, ends the call after a warning, and
        // nothing is queued.
        Context realContext = activity != null ? activity.getApplicationContext() : null;
        if (realContext == null) {
            AdLogger2.warn(null, StringDecoder.decode(""));
            return;
        }

        String sceneKey = context.getPosId();

        // Checks run in order: a fresh cache hit, then the same position already in flight, then
        // the MAX_PENDING limit. For example, with five loads in flight a sixth position id is
        // queued, and it starts when one of the five calls back.
        if (loaders.get(sceneKey) != null && !isExpired(sceneKey)) {
            AdLogger2.info(TAG, StringDecoder.decode("") + sceneKey);
            return;
        }

        if (isPending(context)) {
            AdLogger2.info(TAG, StringDecoder.decode("") + sceneKey);
            return;
        }

        if (pendingRequests.size() >= MAX_PENDING) {
            enqueue(context);
            AdLogger2.info(TAG, StringDecoder.decode("") + sceneKey);
            return;
        }

        AdLogger2.info(TAG, StringDecoder.decode("") + sceneKey);

        AdContainer container = new AdContainer();
        container.setPreload(true);
        // useRealTime comes from the caller and is false when the call arrives through loadAd.
        container.setUseRealTime(useRealTime);

        Account manager = new Account(activity, context, container);

        manager.setAdCallback(new AdListener3() {
            @Override
            public void onAdLoaded() {
                AdLoader loader = manager.fetchLoader();
                if (loader != null) {
                    // The value cached is loader.getLoadedLoader(), stamped with the current time.
                    // If fetchLoader returns null, nothing is cached, but the in-flight entry is
                    // still cleared below.
                    loaders.put(sceneKey, loader.getLoadedLoader());
                    loadTimes.put(sceneKey, System.currentTimeMillis());
                    AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + sceneKey);
                }

                // Clearing the in-flight entry first frees a slot; otherwise the load started by
                // loadNextFromQueue would still see the limit reached and queue itself again.
                removeRequests(sceneKey);
                loadNextFromQueue();
                refreshLoaders();
            }

            @Override
            public void onAdFailed(String msg) {
                removeRequests(sceneKey);
                loadNextFromQueue();
                AdLogger2.error(StringDecoder.decode(""), StringDecoder.decode("") + sceneKey);
                refreshLoaders();
            }
        });

        // The request is registered before manager.load(), so a callback fired during load() still
        // finds the entry to remove.
        addPending(context);
        manager.load();
    }

    // 尝试从缓存中取出有效的广告
    public AdLoader pollLoader(String sceneKey) {
        // The loader is returned only if it is cached and not expired. It is removed from the
        // cache so it is handed out once, and the next load for this key fetches a new ad; its
        // load time stays in loadTimes.
        if (sceneKey == null) return null;
        if (getValidLoader(sceneKey) != null) {
            return loaders.remove(sceneKey);
        }
        return null;
    }

    // 获取未过期的广告缓存
    public AdLoader getValidLoader(String sceneKey) {
        AdLoader loader = loaders.get(sceneKey);
        return (loader != null && !isExpired(sceneKey)) ? loader : null;
    }

    // 移除一个缓存
    public void removeLoaderIfSame(String sceneKey, AdLoader loader) {
        // The test compares references, so a newer loader stored under the same key after the
        // caller got theirs stays in place.
        if (loaders.get(sceneKey) == loader) {
            loaders.remove(sceneKey);
        }
    }
}
