package unnamed;

/**
 * 接收数据和重置事件的回调接口
 */
public interface SensorListener {
    /**
     * 收到新数据时回调
     *
     * @param timestamp 时间戳
     * @param values    数值数组
     */
    void onData(long timestamp, float[] values);

    /**
     * 重置时回调
     */
    void onReset();
}
