/*
 * Runs one ad position on top of WaterfallAdLoader and hands scheduling decisions to an
 * AdLoadScheduler2 built around this controller. onCancel resets the scheduler and the pool's log
 * tags, then either preloads and destroys when canShowAd holds, or asks loaderPool for loaders
 * through a callback. setLoaderList stores those loaders, gives them to the scheduler and calls
 * refreshLoaders, which reloads the scheduler and points bestLoaderHolder at the head loader.
 * loadAd and onLoadFinished wrap the superclass call with onLoadCompleted before and requestLoad
 * after, differing only in the boolean flag. maxLoaders, taken from the position config's fill
 * target, caps how many failures tryRequestNext forwards.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告位置控制器
 *
 * 管理单个广告位的加载策略和广告序列
 */
public abstract class AdPositionController extends WaterfallAdLoader {

    /** getKey 返回的键 */
    public static final String EMPTY_TEXT = StringDecoder.decode("");

    /** 加载器池 */
    public AdLoaderPool loaderPool;

    /** 广告加载器列表 */
    public List<AdItem> loaderList;

    /**
     * Built once with this controller. release destroys it, reset and resetLoaders clear it, and
     * showability, priority and other-loader checks all defer to it.
     */
    public final LoadScheduleListener loaderManager;

    /** 广告位ID */
    public String positionId;

    /**
     * Set true in the constructor, and nothing in this class reads or changes it afterwards.
     */
    public boolean enabled;

    /** The most loaders the position has loading at once (its config's fill target). */
    public int maxLoaders;

    /** Keys waiting for a load of this position. */
    public final java.util.Set<String> pendingKeys = new java.util.HashSet<>();

    /** How long the position's config took to arrive (AdSequenceController). */
    public long loadDuration;

    /**
     * 构造函数
     *
     * @param config 会话配置
     * @param positionConfig 广告位配置
     */
    public AdPositionController(SessionInfo config, PositionConfigBean positionConfig) {
        super(config);
        this.enabled = true;
        // A null config gives 0, so hasOtherLoaders stays false and tryRequestNext forwards no
        // failure for any non-negative attemptCount.
        this.maxLoaders = positionConfig != null ? positionConfig.getFillAdTargetNum() : 0;
        this.loaderManager = new AdLoadScheduler2(this);
    }

    /**
     * 设置加载器列表
     *
     * @param loaders 加载器列表
     */
    private void setLoaderList(List<AdItem> loaders) {
        // The list is assigned before refreshLoaders runs because isChainEmpty reads it, and the
        // scheduler gets the items before refreshLoaders reloads it.
        this.loaderList = loaders;
        this.loaderManager.setLoaderItems(loaders);
        this.refreshLoaders();
    }

    /**
     * 尝试请求下一个广告加载器
     *
     * @param loader 当前加载器
     */
    @Override
    public void tryRequestNext(AdLoader loader) {
        // Example: with maxLoaders 3 and a non-empty list, attemptCount 1 forwards to
        // onLoadFailed(loader, 1), while attemptCount 3 falls through to the final branch and only
        // logs.
        if (attemptCount < this.maxLoaders && hasLoaders()) {
            String prefix = logPrefix + StringDecoder.decode("") + attemptCount;
            AdLogger2.logDebug(logTag, prefix + StringDecoder.decode("") + this.maxLoaders + StringDecoder.decode(""));
            loaderManager.onLoadFailed(loader, attemptCount);
        } else if (!hasLoaders() || this.maxLoaders <= 1 || attemptCount < this.maxLoaders) {
            if (hasLoaders() && this.maxLoaders <= 1) {
                AdLogger2.logWarn(logTag, logPrefix + StringDecoder.decode(""));
            }
        } else {
            String prefix = logPrefix + StringDecoder.decode("") + attemptCount;
            AdLogger2.logDebug(logTag, prefix + StringDecoder.decode("") + this.maxLoaders + StringDecoder.decode(""));
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Runs the superclass first, then the scheduler's destroy, then drops the list so
        // isChainEmpty reports empty afterwards.
        super.release();
        this.loaderManager.destroy();
        this.loaderList = null;
    }

    /**
     * 检查是否为空链
     *
     * @return 是否为空
     */
    @Override
    public boolean isChainEmpty() {
        // Empty if the superclass says so, if no list has arrived yet, or if the list has no
        // items.
        boolean result = super.isChainEmpty() || this.loaderList == null || this.loaderList.size() == 0;
        return result;
    }

    /**
     * 检查是否可以加载广告
     *
     * @param loader 广告加载器
     * @return 是否可以加载
     */
    @Override
    public boolean canLoad(AdLoader loader) {
        // A timed-out loader counts as loadable even when the superclass refuses it.
        boolean result = super.canLoad(loader) || loader.isTimeout();
        return result;
    }

    /**
     * 处理闲置状态
     */
    @Override
    public void onIdle() {
        // Being idle only tells the scheduler to stop and changes no loader state here.
        this.loaderManager.markStopped();
    }

    /**
     * 检查加载器是否准备就绪
     *
     * @param loader 广告加载器
     * @return 是否准备就绪
     */
    @Override
    public boolean isLoaderShowable(AdLoader loader) {
        // Showability is the scheduler's per-loader stopped state and does not consult the
        // superclass.
        boolean result = this.loaderManager.isStopped(loader);
        return result;
    }

    /**
     * 刷新加载器列表
     */
    public void refreshLoaders() {
        // Once released, a refresh does nothing, including a late one from the pool callback in
        // onCancel.
        if (this.released) {
            return;
        } else {
            // 清空待处理键集合
            this.pendingKeys.clear();
            // pendingKeys is cleared on every refresh. A non-empty chain reloads the scheduler and
            // resets the best loader to the head, and an empty chain logs and destroys the
            // controller.
            if (!isChainEmpty()) {
                // 将广告位ID追加到日志缓冲
                this.logBuffer.append(this.positionId).append(StringDecoder.decode(""));

                // 刷新加载器管理器
                this.loaderManager.reload();

                // 设置头加载器
                this.bestLoaderHolder.bestLoader = this.headLoader;
            } else {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                onDestroy();
            }
        }
    }

    /**
     * 检查广告是否有效
     *
     * @return 是否有效
     */
    public abstract boolean isAdValid();

    /**
     * 处理开始事件
     */
    @Override
    public void onStart() {
        // The chain dump happens only while AdLogger2 is enabled, and every line is logged under
        // getKey().
        if (this.isLoggingEnabled()) {
            // 记录日志头部
            String header = logPrefix + StringDecoder.decode("");
            AdLogger2.logInfo(getKey(), header);

            // 遍历所有加载器并记录日志
            for (AdLoader loader = this.headLoader; loader != null; loader = loader.getNext()) {
                // Each loader's status text comes from the scheduler, not from the loader itself.
                String statusText = this.loaderManager.buildStatusText(loader);
                String message = logPrefix + StringDecoder.decode("") + loader.getLoaderName() +
                        StringDecoder.decode("") + loader.name + StringDecoder.decode("") + statusText;
                AdLogger2.logInfo(getKey(), message);
            }

            // 记录缓存加载器信息
            if (this.cachedLoader != null) {
                String cacheInfo = logPrefix + StringDecoder.decode("") +
                        this.cachedLoader.getLoaderName() + StringDecoder.decode("") +
                        this.cachedLoader.name + StringDecoder.decode("") + this.cachedLoader.getState() + StringDecoder.decode("");
                AdLogger2.logWarn(getKey(), cacheInfo);
            }

            // 记录日志尾部
            AdLogger2.logInfo(getKey(), logPrefix + StringDecoder.decode(""));
        }

        // The superclass start runs in either case and only after the dump, so the listing shows
        // the state before starting.
        super.onStart();
    }

    /**
     * 检查是否启用日志
     *
     * @return 是否启用日志
     */
    public boolean isLoggingEnabled() {
        boolean result = AdLogger2.isEnabled();
        return result;
    }

    /**
     * 检查是否有其他加载器
     *
     * @return 是否有其他加载器
     */
    @Override
    public boolean hasOtherLoaders() {
        // True only when the scheduler reports all loads stopped and the cap allows more than one
        // loader at once.
        boolean result = this.loaderManager.isAllStopped() && this.maxLoaders > 1;
        return result;
    }

    /**
     * 加载广告
     *
     * @param loader 广告加载器
     */
    @Override
    public void loadAd(AdLoader loader) {
        // Same bracket as onLoadFinished, but with false for both scheduler calls.
        this.loaderManager.onLoadCompleted(loader, false);
        super.loadAd(loader);
        this.loaderManager.requestLoad(loader, false);
    }

    /**
     * 处理取消事件
     */
    @Override
    public void onCancel() {
        AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + this.positionId + StringDecoder.decode(""));
        // resetLoaders dereferences loaderPool without a null check, so the pool must be set
        // before a cancel.
        resetLoaders();
        // shouldSkip always returns false here, so this branch always runs unless a subclass
        // overrides it.
        if (!shouldSkip()) {
            if (canShowAd()) {
                AdLogger2.logError(logTag, this.positionId + StringDecoder.decode(""));
                onPreload();
                onDestroy();
            } else {
                // 从加载器池加载广告
                this.loaderPool.loadAds(loaders -> {
                    // The pool delivers loaders through this callback, and setLoaderList then
                    // refreshes the chain with them.
                    setLoaderList(loaders);
                });
            }
        } else {
        }
    }

    /**
     * 计划重试
     */
    @Override
    public void scheduleRetry() {
    }

    /**
     * 处理加载完成事件
     *
     * @param loader 广告加载器
     */
    @Override
    public void onLoadFinished(AdLoader loader) {
        // Same bracket as loadAd, with true passed to both scheduler calls.
        this.loaderManager.onLoadCompleted(loader, true);
        super.onLoadFinished(loader);
        this.loaderManager.requestLoad(loader, true);
    }

    /**
     * 重置加载器
     */
    public void resetLoaders() {
        // The scheduler is cleared first and then re-tagged with the current key and prefix. The
        // pool gets the same key and prefix.
        this.loaderManager.clearAll();
        this.loaderManager.setTags(logTag, logPrefix, getKey());
        this.loaderPool.setLogTags(getKey(), logPrefix);
    }

    /**
     * 检查是否应该跳过
     *
     * @return 是否跳过
     */
    public boolean shouldSkip() {
        // Default for every position, and onCancel reads it.
        return false;
    }

    /**
     * 检查是否可以显示广告
     *
     * @return 是否可以显示
     */
    public abstract boolean canShowAd();

    /**
     * 检查加载器优先级
     *
     * @param loader 广告加载器
     * @param otherLoader 其他广告加载器
     * @return 是否高优先级
     */
    @Override
    public boolean isHigherPriority(AdLoader loader, AdLoader otherLoader) {
        // Priority between two loaders is decided only by the scheduler's compare.
        boolean result = this.loaderManager.compare(loader, otherLoader);
        return result;
    }

    /**
     * 处理预加载事件
     */
    public void onPreload() {
    }

    /**
     * 清理头加载器
     *
     * @param error 是否有错误
     */
    @Override
    public void clearHead(boolean error) {
    }

    /**
     * 获取键
     *
     * @return 键
     */
    public String getKey() {
        // Always the shared constant unless a subclass overrides it. onStart and resetLoaders use
        // it as the log key.
        String key = EMPTY_TEXT;
        return key;
    }

    /**
     * Unlike isChainEmpty, this looks only at the list and ignores the superclass chain.
     */
    private boolean hasLoaders() {
        return loaderList != null && !loaderList.isEmpty();
    }

    /**
     * Only stored, since nothing in this class reads loadDuration.
     */
    public void setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
    }

    /** The position's config arrived: the next load builds its loaders from it. */
    public void setPositionConfig(PositionConfigBean positionConfig) {
        // Derived the same way as in the constructor. The pool receives the config only if one is
        // already attached.
        this.maxLoaders = positionConfig != null ? positionConfig.getFillAdTargetNum() : 0;
        if (loaderPool != null) {
            loaderPool.setPositionConfig(positionConfig);
        }
    }

    /** A new round: the scheduler forgets the loads it ran. */
    public void reset() {
        // Unlike resetLoaders, this does not re-tag the scheduler or touch the pool.
        loaderManager.clearAll();
        pendingKeys.clear();
    }
}
