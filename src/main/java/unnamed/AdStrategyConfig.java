/*
 * Copies an AdLoader's weight, name, label, priority, state, validity window and load time into a
 * plain value object. The first constructor maps the loader's flags to one of four state codes,
 * checking loaded before failed before expired, and turns the validity from minutes into
 * milliseconds. The second constructor copies only the identity fields and takes state and
 * priority from the caller. The is* checks each compare state with one code, and getKey picks its
 * result from them in the same order.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * 广告源策略与状态类
 * 主要职责：
 * 1. 记录单个广告源的状态（未加载/已加载/加载失败/已过期）
 * 2. 记录广告加载时间和有效期
 * 3. 记录广告源的权重和优先级
 */
public class AdStrategyConfig {

    // ==================== 静态常量 ====================

    /**
     * 广告未加载状态
     */
    public static final int STATE_IDLE = 0;

    /**
     * 广告加载失败状态
     */
    public static final int STATE_FAILED = 2;

    /**
     * 广告加载成功状态
     */
    public static final int STATE_LOADED = 1;

    /**
     * 广告过期状态
     */
    public static final int STATE_EXPIRED = 3;

    // ==================== 实例字段 ====================

    /**
     *权重
     */
    public final double weight;

    /**
     * 广告名称
     */
    public final String name;

    /**
     * 广告标签
     */
    public final String label;

    /**
     * 当前广告状态
     * 取值范围：STATE_IDLE, STATE_LOADED, STATE_FAILED, STATE_EXPIRED
     */
    public int state;

    /**
     * 优先级
     */
    public final int priority;

    /**
     * 有效期长度（毫秒）
     */
    public long durationMillis;

    /**
     * 加载时间戳
     */
    public long timestampMillis;

    /**
     * state is public and can hold any int, so all four is* checks can be false at once; getKey's
     * last branch covers that case.
     */
    public boolean isFailed() {
        boolean ret = state == STATE_FAILED;
        return ret;
    }

    public long getDurationMillis() {
        long ret = durationMillis;
        return ret;
    }

    /**
     * 创建广告策略配置对象
     *
     * @param loader 广告加载器实例，用于获取配置信息
     */
    public AdStrategyConfig(AdLoader loader) {
        // 从加载器中获取基本配置信息
        this.weight = loader.getWeight();
        this.name = loader.getName();
        this.label = loader.getLabel();

        // 根据加载器状态初始化广告状态
        if (loader.isLoaded()) {
            // 广告已加载成功
            this.state = STATE_LOADED;
        } else if (loader.isFailed()) {
            // 广告加载失败
            this.state = STATE_FAILED;
        } else if (loader.isExpired()) {
            // 广告有效期已过
            this.state = STATE_EXPIRED;
        } else {
            // 广告尚未加载
            this.state = STATE_IDLE;
        }

        // 设置优先级
        this.priority = loader.getPriority();

        // 计算有效期（分钟转毫秒）
        int durationMinutes;
        // The cached expiry is used only when the loader allows a configurable duration and
        // AdConfigManager reports isBlocked; every other path uses the loader's own minutes.
        if (loader.isDurationConfigurable()) {
            // 满足条件时优先使用缓存配置中的时长
            if (AdConfigManager.getInstance().isBlocked()) {
                // This falls back to the loader's minutes when either the show config or its
                // detail is null, so expiryMinutes is read only from a non-null detail.
                if (PositionCacheManager.loadShowConfig() != null && PositionCacheManager.loadShowConfig().detail != null) {
                    durationMinutes = PositionCacheManager.loadShowConfig().detail.expiryMinutes; // 使用已缓存的配置
                } else {
                    durationMinutes = loader.getDurationMinutes(); // 使用默认配置
                }
            } else {
                durationMinutes = loader.getDurationMinutes(); // 使用默认配置
            }
        } else {
            // 使用默认配置
            durationMinutes = loader.getDurationMinutes();
        }

        // For example, 30 minutes becomes 1,800,000 ms. Any int minute count fits in a long after
        // scaling, and a negative count gives a negative duration.
        this.durationMillis = TimeUnit.MINUTES.toMillis(durationMinutes);

        // 记录加载时间戳
        this.timestampMillis = loader.getLoadTime();
    }

    /**
     * 判断广告是否处于空闲状态（未加载）
     *
     * @return true 如果状态为 STATE_IDLE，否则 false
     */
    public boolean isIdle() {
        boolean ret = state == STATE_IDLE;
        return ret;
    }

    public boolean isExpired() {
        boolean ret = state == STATE_EXPIRED;
        return ret;
    }

    // Getter 方法

    public long getTimestampMillis() {
        long ret = timestampMillis;
        return ret;
    }

    /**
     * 判断广告是否已成功加载
     *
     * @return true 如果状态为 STATE_LOADED，否则 false
     */
    public boolean isLoaded() {
        boolean ret = state == STATE_LOADED;
        return ret;
    }

    /**
     * 根据当前状态获取对应的键
     *
     * @return 解码后的键字符串
     */
    public String getKey() {
        // The branches test loaded, failed, expired, then idle. The final else is reached only
        // when state holds a value outside the four codes.
        String ret;
        if (isLoaded()) {
            ret = StringDecoder.decode("");
            return ret;
        } else if (isFailed()) {
            ret = StringDecoder.decode("");
            return ret;
        } else if (isExpired()) {
            ret = StringDecoder.decode("");
            return ret;
        } else if (isIdle()) {
            ret = StringDecoder.decode("");
            return ret;
        } else {
            ret = StringDecoder.decode("");
            return ret;
        }
    }

    /**
     * 从广告源类型构建配置对象
     *
     * @param sourceType 广告源类型
     * @param state      广告状态
     * @param priority   优先级
     */
    public AdStrategyConfig(AdLoader sourceType, int state, int priority) {
        // Neither the loader's state nor its duration is read here, so durationMillis and
        // timestampMillis keep their default 0. The caller's state is stored without a range
        // check.
        this.weight = sourceType.getWeight();
        this.name = sourceType.getName();
        this.label = sourceType.getLabel();
        this.state = state;
        this.priority = priority;
    }
}
