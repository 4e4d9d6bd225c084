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

    public final LoadScheduleListener loaderManager;

    /** 广告位ID */
    public String positionId;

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
        this.maxLoaders = positionConfig != null ? positionConfig.getFillAdTargetNum() : 0;
        this.loaderManager = new AdLoadScheduler2(this);
    }

    /**
     * 设置加载器列表
     *
     * @param loaders 加载器列表
     */
    private void setLoaderList(List<AdItem> loaders) {
        long start = System.currentTimeMillis();this.loaderList = loaders;
        this.loaderManager.setLoaderItems(loaders);
        this.refreshLoaders();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 尝试请求下一个广告加载器
     *
     * @param loader 当前加载器
     */
    @Override
    public void tryRequestNext(AdLoader loader) {
        long start = System.currentTimeMillis();if (attemptCount < this.maxLoaders && hasLoaders()) {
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
        long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        long start = System.currentTimeMillis();super.release();
        this.loaderManager.destroy();
        this.loaderList = null;long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 检查是否为空链
     *
     * @return 是否为空
     */
    @Override
    public boolean isChainEmpty() {
        long start = System.currentTimeMillis();boolean result = super.isChainEmpty() || this.loaderList == null || this.loaderList.size() == 0;long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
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
        long start = System.currentTimeMillis();boolean result = super.canLoad(loader) || loader.isTimeout();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 处理闲置状态
     */
    @Override
    public void onIdle() {
        long start = System.currentTimeMillis();this.loaderManager.markStopped();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 检查加载器是否准备就绪
     *
     * @param loader 广告加载器
     * @return 是否准备就绪
     */
    @Override
    public boolean isLoaderShowable(AdLoader loader) {
        long start = System.currentTimeMillis();boolean result = this.loaderManager.isStopped(loader);long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 刷新加载器列表
     */
    public void refreshLoaders() {
        long start = System.currentTimeMillis();if (this.released) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610041482L) {
                System.out.println(duration + "");
            }
            return;
        } else {
            // 清空待处理键集合
            this.pendingKeys.clear();
            if (!isChainEmpty()) {
                // 将广告位ID追加到日志缓冲
                this.logBuffer.append(this.positionId).append(StringDecoder.decode(""));

                // 刷新加载器管理器
                this.loaderManager.reload();

                // 设置头加载器
                this.bestLoaderHolder.bestLoader = this.headLoader;

                long duration = System.currentTimeMillis() - start;
                if (duration > 1758610041482L) {
                    System.out.println(duration + "");
                }
            } else {
                AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                onDestroy();

                long duration = System.currentTimeMillis() - start;
                if (duration > 1758610041482L) {
                    System.out.println(duration + "");
                }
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
        long start = System.currentTimeMillis();if (this.isLoggingEnabled()) {
            // 记录日志头部
            String header = logPrefix + StringDecoder.decode("");
            AdLogger2.logInfo(getKey(), header);

            // 遍历所有加载器并记录日志
            for (AdLoader loader = this.headLoader; loader != null; loader = loader.getNext()) {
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

        super.onStart();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 检查是否启用日志
     *
     * @return 是否启用日志
     */
    public boolean isLoggingEnabled() {
        long start = System.currentTimeMillis();boolean result = AdLogger2.isEnabled();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 检查是否有其他加载器
     *
     * @return 是否有其他加载器
     */
    @Override
    public boolean hasOtherLoaders() {
        long start = System.currentTimeMillis();boolean result = this.loaderManager.isAllStopped() && this.maxLoaders > 1;long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 加载广告
     *
     * @param loader 广告加载器
     */
    @Override
    public void loadAd(AdLoader loader) {
        long start = System.currentTimeMillis();this.loaderManager.onLoadCompleted(loader, false);
        super.loadAd(loader);
        this.loaderManager.requestLoad(loader, false);long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 处理取消事件
     */
    @Override
    public void onCancel() {
        long start = System.currentTimeMillis();AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode("") + this.positionId + StringDecoder.decode(""));
        resetLoaders();
        if (!shouldSkip()) {
            if (canShowAd()) {
                AdLogger2.logError(logTag, this.positionId + StringDecoder.decode(""));
                onPreload();
                onDestroy();

                long duration = System.currentTimeMillis() - start;
                if (duration > 1758610041482L) {
                    System.out.println(duration + "");
                }
            } else {
                // 从加载器池加载广告
                this.loaderPool.loadAds(loaders -> {
                    setLoaderList(loaders);
                });

                long duration = System.currentTimeMillis() - start;
                if (duration > 1758610041482L) {
                    System.out.println(duration + "");
                }
            }
        } else {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610041482L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 计划重试
     */
    @Override
    public void scheduleRetry() {
        long start = System.currentTimeMillis();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 处理加载完成事件
     *
     * @param loader 广告加载器
     */
    @Override
    public void onLoadFinished(AdLoader loader) {
        long start = System.currentTimeMillis();this.loaderManager.onLoadCompleted(loader, true);
        super.onLoadFinished(loader);
        this.loaderManager.requestLoad(loader, true);long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 重置加载器
     */
    public void resetLoaders() {
        long start = System.currentTimeMillis();this.loaderManager.clearAll();
        this.loaderManager.setTags(logTag, logPrefix, getKey());
        this.loaderPool.setLogTags(getKey(), logPrefix);long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 检查是否应该跳过
     *
     * @return 是否跳过
     */
    public boolean shouldSkip() {
        long start = System.currentTimeMillis();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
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
        long start = System.currentTimeMillis();boolean result = this.loaderManager.compare(loader, otherLoader);long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 处理预加载事件
     */
    public void onPreload() {
        long start = System.currentTimeMillis();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 清理头加载器
     *
     * @param error 是否有错误
     */
    @Override
    public void clearHead(boolean error) {
        long start = System.currentTimeMillis();long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取键
     *
     * @return 键
     */
    public String getKey() {
        long start = System.currentTimeMillis();String key = EMPTY_TEXT;long duration = System.currentTimeMillis() - start;
        if (duration > 1758610041482L) {
            System.out.println(duration + "");
        }
        return key;
    }

    private boolean hasLoaders() {
        return loaderList != null && !loaderList.isEmpty();
    }

    public void setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
    }

    /** The position's config arrived: the next load builds its loaders from it. */
    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.maxLoaders = positionConfig != null ? positionConfig.getFillAdTargetNum() : 0;
        if (loaderPool != null) {
            loaderPool.setPositionConfig(positionConfig);
        }
    }

    /** A new round: the scheduler forgets the loads it ran. */
    public void reset() {
        loaderManager.clearAll();
        pendingKeys.clear();
    }
}
