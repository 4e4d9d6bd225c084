/*
 * Picks one cached loader entry to show for each ad position. It does this by running every cached
 * entry through a filter chain and merging the results of two cache pools. The constructor links
 * the filters so that the load-time check runs first, then the price threshold, then the
 * not-loading check. Each stage runs only when the earlier ones passed. Each pool source keeps the
 * first passing entry of every sorted set, and the composite source merges the two maps so that
 * the highest eCPM wins per position, with ties broken by pause state or load time. fetchAndNotify
 * hands the whole merged map to the listener with paused winners dropped, while loadAd answers for
 * a single position through AsyncExecutor2.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * 广告预取管理器：经过滤器链筛选后，合并正常缓存池与备份缓存池的结果，
 * 选出每个广告位价格最高的缓存记录。
 */
public class AdPreloadManager {

    /** 日志 TAG */
    private static final String TAG = StringDecoder.decode("");

    /**
     * Milliseconds per second; also used to turn the elapsed load time into whole seconds for the
     * log line.
     */
    public static final int SECOND_MS = 1000;
    /**
     * Milliseconds per minute, multiplied by the configured minute count in ExpiryFilter.
     */
    public static final int MINUTE_MS = 60 * SECOND_MS;
    /** 默认加载时长门槛（分钟），无配置时使用 */
    public static final int DEFAULT_LIMIT = 10;

    /**
     * 广告过滤器接口（责任链）。
     * 返回 true 表示通过过滤。
     */
    public interface AdFilter {
        /** 当前过滤器的可用性/业务校验 */
        boolean accept(LoaderEntry entry);
    }

    /**
     * 广告过滤器抽象类：包含 next 指针以及获取当前配置的方法。
     */
    public static abstract class AbstractAdFilter implements AdFilter {
        /**
         * Filter that must accept the entry before this one does its own check; null ends the
         * chain. Because every accept evaluates next first, the innermost filter's check runs
         * earliest.
         */
        public AdFilter next;

        /** 构造 AbstractAdFilter 实例 */
        public AbstractAdFilter(AdFilter next) {
            this.next = next;
        }

        /** 返回当前展示配置详情（从 PositionCacheManager 读取） */
        public AdConfig2.ConfigDetail getConfig() {
            // Yields null when no show config is stored, so subclasses either fall back to a
            // default or reject.
            AdConfig2.ConfigDetail result = PositionCacheManager.loadShowConfig() != null ? PositionCacheManager.loadShowConfig().detail : null;
            return result;
        }
    }

    /**
     * 广告缓存源：按 filter 从缓存池收集候选结果并返回 map。
     */
    public interface AdSource {
        /** 根据过滤规则载入广告缓存（广告位 → LoaderEntry），checkPause=true 时优先收集暂停状态的记录 */
        HashMap<Integer, LoaderEntry> load(AdFilter filter, boolean checkPause);
    }

    /**
     * 加载时长过滤器：加载时长达到配置的分钟数才通过，checkTimeUp 为 true 的记录直接剔除。
     */
    public final static class ExpiryFilter extends AbstractAdFilter {
        public ExpiryFilter(AdFilter next) {
            super(next);
        }

        /**
         * Passes only an entry that is not timed up and has been loaded for at least the
         * configured number of minutes. For example, with limit 10, an entry loaded 540000 ms ago
         * (logged as 540 s) is rejected and one loaded 600000 ms ago passes.
         */
        @Override
        public boolean accept(LoaderEntry entry) {
            boolean result = true;
            // 链上其他过滤器（可选）
            result = next == null || next.accept(entry);
            // Once an earlier stage of the chain has rejected the entry, this check is skipped and
            // the rejection is returned as is.
            if (result) {
                // 读取配置（可选），默认 DEFAULT_LIMIT 分钟
                int limit = getConfig() != null ? getConfig().expiryMinutes : DEFAULT_LIMIT;

                long loadTime = entry.getLoadTime();
                // The load time is subtracted from the elapsedRealtime clock, so both must share
                // that timebase for diff to be the elapsed time.
                long now = SystemClock.elapsedRealtime();
                long diff = now - loadTime;

                int id = entry.loader.getAdPosType();
                String consumerId = entry.loader.getAdId();

                // checkTimeUp 为 true 时直接判定为不通过
                if (entry.checkTimeUp()) {
                    result = false;
                    AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + consumerId + StringDecoder.decode("") + (diff / SECOND_MS) + StringDecoder.decode(""));
                } else {
                    // The long cast keeps the product of milliseconds and minutes in long
                    // arithmetic, so a large configured minute count cannot overflow int.
                    result = diff >= (long) MINUTE_MS * limit;
                    AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + consumerId + StringDecoder.decode("") + (diff / SECOND_MS) + StringDecoder.decode("") + limit + StringDecoder.decode("") + (result ? StringDecoder.decode("") : StringDecoder.decode("")));
                }
            }
            return result;
        }
    }

    /**
     * 价格阈值过滤器：按广告位 threshold 判定是否满足最低价。
     */
    public final static class PriceFilter extends AbstractAdFilter {
        public PriceFilter(AdFilter next) {
            super(next);
        }

        /**
         * Rejects unless a rule exists for this entry's position and the eCPM is at least that
         * rule's threshold. For example, an eCPM of 12.5 against a threshold of 10 passes, while
         * 8.0 fails.
         */
        @Override
        public boolean accept(LoaderEntry entry) {
            boolean result = true;
            // 先执行链上下一个（可选）
            result = next == null || next.accept(entry);
            if (result) {
                AdLoader loader = entry.loader;
                int id = loader.getAdPosType();
                double price = loader.getEcpm();

                // 读取各广告位的价格规则（可选）
                List<AdConfig2.PositionRule> ruleList = getConfig() != null ? getConfig().rules : null;

                boolean match = false;
                if (ruleList != null) {
                    for (AdConfig2.PositionRule item : ruleList) {
                        // Only the first rule whose positionId matches decides; the break means
                        // later rules for the same position are never looked at.
                        if (id == item.positionId) {
                            match = true;
                            result = price >= item.threshold;
                            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + price + StringDecoder.decode("") + item.threshold + StringDecoder.decode("") + (result ? StringDecoder.decode("") : StringDecoder.decode("")));
                            break;
                        }
                    }
                }
                // Covers both a missing config (null rule list) and a rule list with no entry for
                // this position, so an unconfigured position never passes.
                if (!match) {
                    // 无匹配的阈值配置时不通过
                    result = false;
                    AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + price + StringDecoder.decode(""));
                }
            }
            return result;
        }
    }

    /**
     * 加载状态过滤器：要求 loader 不在加载中。
     */
    public final static class ReadyFilter extends AbstractAdFilter {
        public ReadyFilter(AdFilter next) {
            super(next);
        }

        /**
         * Last stage of the chain as the constructor builds it: after load time and price have
         * passed, an entry whose loader is still loading is rejected.
         */
        @Override
        public boolean accept(LoaderEntry entry) {
            boolean result = true;
            // 先执行链上下一个（可能为 null）
            result = next == null || next.accept(entry);
            if (result) {
                // 广告加载器是否不在加载中
                result = !entry.loader.isLoading();
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + entry.loader.getPositionId() + StringDecoder.decode("") + entry.loader.getAdId() + StringDecoder.decode("") + entry.loader.isLoading() + StringDecoder.decode("") + (result ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
            return result;
        }
    }

    /**
     * 备份源。
     */
    public final static class BackupAdPoolSource implements AdSource {
        private BackupAdPoolSource() {
        }

        /**
         * Scans the descriptor-factory pool and returns a new map keyed by getAdPosType. The map
         * is empty when nothing passes and is never null.
         */
        @Override
        public HashMap<Integer, LoaderEntry> load(AdFilter filter, boolean checkPause) {
            Collection<? extends SortedSet<LoaderEntry>> result = AdCachePool.getDescriptorFactory().getAllLoaderSets();
            if (result.size() == 0) {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, LoaderEntry> tempList = new HashMap<>();
            // Within each sorted set, only the first entry that passes the filter is considered,
            // because both branches below break. The set's own order therefore decides which entry
            // represents it.
            for (SortedSet<LoaderEntry> set : result) {
                for (LoaderEntry entry : set) {
                    if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int id = loader.getAdPosType();
                        // With checkPause, a paused passing entry replaces whatever an earlier set
                        // stored for the same position. CompositeAdSource can then see the pause
                        // and drop that position.
                        if (checkPause && entry.isPaused()) {
                            // 暂停状态：直接放入
                            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                            tempList.put(id, entry);
                            break;
                        }
                        // 非暂停：该广告位尚无记录时保留
                        LoaderEntry old = tempList.get(id);
                        // A non-paused entry never overwrites an entry stored by an earlier set
                        // for the same position, so the first set in iteration order wins.
                        if (old == null) {
                            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm());
                            tempList.put(id, entry);
                        }
                        break;
                    }
                }
            }

            // Logging only; the map is returned unchanged.
            if (tempList.size() > 0) {
                for (Integer key : tempList.keySet()) {
                    LoaderEntry entry = tempList.get(key);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm());
                    }
                }
            } else {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return tempList;
        }
    }

    /**
     * 正常缓存池源。
     */
    public final static class AdPoolSource implements AdSource {
        private AdPoolSource() {
        }

        /**
         * Same selection as BackupAdPoolSource, but over the config-factory pool. This source is
         * listed first in the composite, so its entries are merged before the backup ones.
         */
        @Override
        public HashMap<Integer, LoaderEntry> load(AdFilter filter, boolean checkPause) {
            Collection<? extends SortedSet<LoaderEntry>> result = AdCachePool.getConfigFactory().getAllLoaderSets();
            if (result.size() == 0) {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, LoaderEntry> tempList = new HashMap<>();
            for (SortedSet<LoaderEntry> set : result) {
                for (LoaderEntry entry : set) {
                    if (filter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int id = loader.getAdPosType();
                        if (checkPause && entry.isPaused()) {
                            // 暂停状态：直接放入
                            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                            tempList.put(id, entry);
                            break;
                        }
                        // 非暂停：该广告位尚无记录时保留
                        LoaderEntry old = tempList.get(id);
                        if (old == null) {
                            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm());
                            tempList.put(id, entry);
                        }
                        break;
                    }
                }
            }

            if (tempList.size() > 0) {
                for (Integer key : tempList.keySet()) {
                    LoaderEntry entry = tempList.get(key);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm());
                    }
                }
            } else {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return tempList;
        }
    }

    /**
     * 组合缓存源：合并多个缓存源的结果，同一广告位保留价格最高的记录。
     */
    public final static class CompositeAdSource implements AdSource {
        /** 各个广告缓存源 */
        private final List<AdSource> sources;

        private CompositeAdSource(AdSource... sources) {
            // Keeps the sources in the given order, which matters for ties: an entry from an
            // earlier source becomes the stored "old" entry in mergeEntry.
            this.sources = Arrays.asList(sources);
        }

        /** 从给定的 map 中删除暂停状态的广告缓存 */
        private void removeExpired(HashMap<Integer, LoaderEntry> recList) {
            // A null or empty map is left untouched.
            if (recList != null && recList.size() > 0) {
                List<Integer> expiredList = new ArrayList<>();
                // 遍历缓存列表，暂停状态的记录到 expiredList 中
                for (Map.Entry<Integer, LoaderEntry> entry : recList.entrySet()) {
                    // Keys are collected first and removed afterwards, because removing from the
                    // HashMap while iterating its entrySet would throw
                    // ConcurrentModificationException.
                    if (entry.getValue().isPaused()) {
                        expiredList.add(entry.getKey());
                    }
                }

                // 移除这些缓存
                if (expiredList.size() > 0) {
                    for (Integer id : expiredList) {
                        LoaderEntry expired = recList.remove(id);
                        if (expired != null) {
                            AdLoader expiredLoader = expired.loader;
                            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (expiredLoader.isBidding() ? StringDecoder.decode("") : (expiredLoader.isCached() ? StringDecoder.decode("") : StringDecoder.decode(""))) + StringDecoder.decode("") + id + StringDecoder.decode("") + expiredLoader.getSourceName() + StringDecoder.decode("") + expiredLoader.getAdId() + StringDecoder.decode("") + expiredLoader.getEcpm() + StringDecoder.decode(""));
                        }
                    }
                }
            }
        }

        /**
         * 合并广告缓存
         *
         * @param recList 合并结果
         * @param key     广告位ID
         * @param entry   当前缓存记录
         * @param pause   是否按暂停状态合并
         */
        private void mergeEntry(HashMap<Integer, LoaderEntry> recList, Integer key, LoaderEntry entry, boolean pause) {
            if (!recList.containsKey(key)) {
                // 1、recList 里不包含这个广告位ID，直接加入
                recList.put(key, entry);
            } else {
                // 2、recList 中已有该广告位的缓存，价高者胜
                LoaderEntry old = recList.get(key);
                // A null stored entry or loader counts as price 0, so any positive eCPM replaces
                // it.
                double oldPrice = old != null && old.loader != null ? old.loader.getEcpm() : 0;
                // Double.compare orders by value. For example, a new 5.0 against an old 3.0 gives
                // a positive result, and the new entry replaces the old one.
                int ret = Double.compare(entry.loader.getEcpm(), oldPrice);
                if (ret > 0) {
                    // 用价格高的覆盖
                    recList.put(key, entry);
                } else if (ret == 0) {
                    // In pause mode, an equal-price tie keeps the old entry but copies a pause
                    // from either side onto it. This mutates the shared old entry, so
                    // removeExpired later drops the position.
                    if (pause) {
                        if (old.isPaused() || entry.isPaused()) {
                            // 保留旧值，并标记为暂停
                            old.setPaused(true);
                        }
                    } else {
                        // Outside pause mode, an equal-price tie goes to the entry with the later
                        // load time; when the load times are equal, the old entry stays.
                        if (old.getLoadTime() < entry.getLoadTime()) {
                            // 用加载时间新的覆盖
                            recList.put(key, entry);
                        }
                    }
                }
            }
        }

        /**
         * Merges the source maps in list order into one map. When checkPause is set, it then
         * strips paused winners before logging, and it returns a non-null map.
         */
        @Override
        public HashMap<Integer, LoaderEntry> load(AdFilter filter, boolean checkPause) {
            // 存放当前应该显示的广告缓存列表(同一个广告位至多只有一个，选出最优价的缓存)
            HashMap<Integer, LoaderEntry> locList = new HashMap<>();
            for (AdSource source : sources) {
                // Every source applies the same filter chain, and each accept reads the show
                // config afresh through getConfig.
                HashMap<Integer, LoaderEntry> srcList = source.load(filter, checkPause);
                if (srcList != null) {
                    for (Map.Entry<Integer, LoaderEntry> entry : srcList.entrySet()) {
                        mergeEntry(locList, entry.getKey(), entry.getValue(), checkPause);
                    }
                }
            }
            // ================================================================
            // ||                           后置过滤                              ||
            // ================================================================
            if (checkPause) {
                // 删除暂停状态的广告缓存
                removeExpired(locList);
            }

            // ================================================================
            // ||                           打印                              ||
            // ================================================================
            dumpCache(locList);
            return locList;
        }
    }

    /** 原始监听器 */
    private final AdResultCallback<HashMap<Integer, LoaderEntry>> listener;
    /** 过滤器链 */
    private final AdFilter source;
    /**
     * Pool source followed by backup source; the constructor fixes this order.
     */
    private final AdSource compositeSource;

    /**
     * 构造器：组装过滤器链与组合缓存源。
     */
    public AdPreloadManager(AdResultCallback<HashMap<Integer, LoaderEntry>> listener) {
        this.listener = listener;

        // Innermost link of the chain; since each filter evaluates next before itself, this check
        // runs first.
        AdFilter filter = new ExpiryFilter(null);
        // 过滤配置
        filter = new PriceFilter(filter);
        // 过滤加载中广告缓存
        filter = new ReadyFilter(filter);
        // The outermost ReadyFilter is the entry point: calling its accept evaluates the Expiry,
        // Price and Ready checks in that order.
        source = filter;

        compositeSource = new CompositeAdSource(new AdPoolSource(), new BackupAdPoolSource());
    }

    /**
     * 打印最终结果
     */
    public static void dumpCache(HashMap<Integer, LoaderEntry> locList) {
        dumpCache2(locList);
    }

    /**
     * locList must be non-null; a key whose entry or loader is null is skipped.
     */
    private static void dumpCache2(HashMap<Integer, LoaderEntry> locList) {
        if (locList.size() > 0) {
            for (Integer key : locList.keySet()) {
                LoaderEntry entry = locList.get(key);
                AdLoader loader = entry != null ? entry.loader : null;
                if (loader != null) {
                    // The label is chosen by isBidding first and then by isCached.
                    String label = StringDecoder.decode(loader.isBidding() ? "" : (loader.isCached() ? "" : ""));
                    AdLogger2.log(TAG, StringDecoder.decode("") + label + StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm());
                }
            }
        } else {
            AdLogger2.log(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 拉取并合并最优广告（后台线程执行）。
     */
    @WorkerThread
    public void fetchAndNotify() {
        // With checkPause true, paused entries take pause priority while merging and are then
        // removed, so a position whose best entry is paused is absent from the result.
        HashMap<Integer, LoaderEntry> result = compositeSource.load(source, true);
        if (listener != null) {
            // Guards against an AdSource returning null, so the listener always receives a map.
            if (result == null) {
                result = new HashMap<Integer, LoaderEntry>();
            }
            // Runs on the calling worker thread, unlike loadAd, which posts its callback through
            // AsyncExecutor2.
            listener.onResult(result);
        }
    }

    /**
     * 查询：根据广告位返回 Measurement（合并后通过 AsyncExecutor2 回调）。
     */
    @WorkerThread
    public void loadAd(int position, AdResultCallback callback) {
        // 从所有广告缓存池中拉取
        HashMap<Integer, LoaderEntry> result = compositeSource.load(source, false);
        // The map was loaded with checkPause false, so paused entries are neither prioritized nor
        // removed and can be returned here. Keys are getAdPosType values, so position must use
        // that numbering.
        LoaderEntry target = result.get(position);
        if (target == null) {
            AdLogger2.log(TAG, StringDecoder.decode("") + position + StringDecoder.decode(""));
            // A position with no entry is reported as a null result, posted asynchronously just
            // like a hit.
            AsyncExecutor2.execute(() -> {
                callback.onResult(null);
            });
        } else {
            AsyncExecutor2.execute(() -> {
                // The lambda reads these values when the posted task runs, so the eCPM and
                // remaining time reflect the loader at that moment, not at lookup.
                callback.onResult(new Measurement(target.loader.getAdPosType(), target.loader.getEcpm(), target.getRemainingTime()));
            });
        }
    }
}
