package unnamed;

/**
 * 广告状态常量类，常量统一
 */
public class AdStatus {
    /**
     * 未请求
     */
    public static final int STATUS_NONE = -1;
    /**
     * 正在请求中
     */
    public static final int STATUS_LOADING = 1;
    /**
     * 已完成请求
     */
    public static final int STATUS_LOADED = 2;
}
